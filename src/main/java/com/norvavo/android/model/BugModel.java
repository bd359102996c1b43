/*
 * A bug report made of a title, an ordered list of steps, actual and expected results, a severity
 * and the attachments of its base class. Steps are edited by index, turned into a JSON array or a
 * numbered text block, and loaded back from a JSON string. clear resets every field and the
 * attachments so the instance can be reused. clone copies the step and attachment lists, so list
 * edits on the copy leave the original alone.
 */
package com.norvavo.android.model;

import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.protocol.model.Severity;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BugModel extends AbstractAttachmentModel implements Cloneable {

    String title = "";

    List<String> actionPerformed = new ArrayList<String>();
    String actualResult = "";
    String expectedResult = "";

    /**
     * Starts at Severity.getDefault(), whereas clear sets LOW.
     */
    Severity severity = Severity.getDefault();

    @Override
    public Type getModelType() {
        return Type.BUG;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Resets the issue id through super.clear, then every bug field, and the attachment list with
     * its counter.
     */
    @Override
    public void clear() {
        super.clear();

        title = "";
        actionPerformed.clear();
        actualResult = "";
        expectedResult = "";
        severity = Severity.LOW;
        clearAttachments();

    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Removes through the iterator, because removing from the list inside a for-each loop would
     * throw ConcurrentModificationException.
     */
    public void cleanupEmptyActionsPerformed() {
        final Iterator<String> iterator = actionPerformed.iterator();
        while (iterator.hasNext()) {
            if (Strings.isEmptyString(iterator.next())) {
                iterator.remove();
            }
        }
    }

    public JSONArray getActions() {
        final JSONArray arr = new JSONArray();
        for (String str : actionPerformed) {
            arr.put(str);
        }
        return arr;
    }

    /**
     * Numbers steps from 1, one per line, and trim drops the last newline: ["Open", "Tap"] gives
     * "1. Open\n2. Tap", and no steps gives "".
     */
    public String getActionsStr() {
        final StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < actionPerformed.size(); i++) {
            stringBuilder.append(i + 1).append(". ").append(actionPerformed.get(i)).append("\n");
        }

        return stringBuilder.toString().trim();
    }

    public int getActionsCount() {
        return actionPerformed.size();
    }

    /**
     * The index must be from 0 to size - 1, or the list throws IndexOutOfBoundsException.
     */
    public String getAction(int index) {
        return actionPerformed.get(index);
    }

    /**
     * Here the index may also equal size, which appends at the end; later steps shift up by one.
     */
    public void addAction(int index, String action) {
        actionPerformed.add(index, action);
    }

    public String getActualResult() {
        return actualResult;
    }

    public void setActualResult(String actualResult) {
        this.actualResult = actualResult;
    }


    public String getExpectedResult() {
        return expectedResult;
    }

    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public void setSeverity(String severity) {
        this.severity = Severity.fromString(severity);
    }


    public void addAction(String action) {
        actionPerformed.add(action);
    }

    public void setAction(int index, String action) {
        actionPerformed.set(index, action);
    }

    public void removeAction(int index) {
        actionPerformed.remove(index);
    }

    public void clearActions() {
        actionPerformed.clear();
    }

    @Override
    protected Protocol.MC.MessageType getAttachmentIssueType() {
        return Protocol.MC.MessageType.PROBLEM;
    }

    /**
     * super.clone is shallow, so both lists are copied so that adding or removing on the clone
     * does not touch this model; the ImageAttachmentModel elements are shared. The catch never
     * runs, because the class implements Cloneable.
     */
    @Override
    public Object clone() {
        try {
            BugModel model = (BugModel) super.clone();

            model.actionPerformed = new ArrayList<String>(actionPerformed);
            model.attachments = new ArrayList<ImageAttachmentModel>(attachments);

            return model;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends to the existing steps instead of replacing them; malformed JSON is ignored, and
     * elements read before a failure stay added.
     */
    public void setActions(String js) {
        final JSONArray jsonArray ;
        try {
            jsonArray = new JSONArray(js);
            for (int i = 0; i < jsonArray.length(); i++) {
                actionPerformed.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean isBelowLimit() {
        return getAttachmentsCount() < ATTACHMENTS_LIMIT;
    }

    /**
     * Returns the live list, so a caller's changes act on this model's steps.
     */
    public List<String> getActionPerformed() {
        return actionPerformed;
    }
}
