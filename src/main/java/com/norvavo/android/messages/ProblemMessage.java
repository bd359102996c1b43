/*
 * A structured problem report in the ISSUE group: the inherited message is the title, and action,
 * expected and actual results plus a severity are kept alongside attachments and a random local
 * issue id. toDataJson adds both a one-line summary built from FORMAT and a details object with
 * the same fields, and the message is flagged for immediate sending.
 */
package com.norvavo.android.messages;

import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.protocol.model.Severity;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ProblemMessage extends Message {

    private List<ImageAttachmentModel> attachments;
    private String localIssueId;

    /**
     * setSeverity must not be given null, since formatMessage and toDataJson both call getValueStr
     * on it.
     */
    private Severity severity = Severity.getDefault();
    private String actionPerformed;
    private String actualResult;
    private String expectedResult;

    /**
     * Five %s slots, filled by formatMessage in the order title, action, expected, actual,
     * severity.
     */
    static String FORMAT = "1) TITLE: %s, 2) ACTION PERFORMED: %s, 3) EXPECTED RESULT: %s, 4) ACTUAL RESULT: %s, 5) SEVERITY: %s.";

    public ProblemMessage() {
        super(Protocol.MC.MessageType.PROBLEM);
        localIssueId = Strings.randomString();
        attachments = new ArrayList<ImageAttachmentModel>();
    }

    @Override
    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.ISSUE;
    }

    public void addAttachment(ImageAttachmentModel imageAttachmentModel) {
        attachments.add(imageAttachmentModel);
    }

    public int getAttachmentCount() {
        return attachments.size();
    }

    public List<ImageAttachmentModel> getAttachments() {
        return Collections.unmodifiableList(this.attachments);
    }

    @Override
    public JSONObject toDataJson() {
        JSONObject obj = super.toDataJson();
        JsonUtils.safePut(obj, "num_attachments", getAttachmentCount());
        // As in FeedbackMessage, issue_id is sent only when there is at least one attachment.
        if (getAttachmentCount() > 0) {
            JsonUtils.safePut(obj, "issue_id", localIssueId);
        }
        // This rewrites the message key set by Message.toDataJson, so the plain title remains only
        // as details.title.
        JsonUtils.safePut(obj, "message", formatMessage());
        JSONObject details = new JSONObject();
        JsonUtils.safePut(details, "title", message);
        JsonUtils.safePut(details, "severity", severity.getValueStr());
        JsonUtils.safePut(details, "action", actionPerformed);
        // description and actual_results both carry actualResult.
        JsonUtils.safePut(details, "description", actualResult);
        JsonUtils.safePut(details, "actual_results", actualResult);
        JsonUtils.safePut(details, "expected_results", expectedResult);
        JsonUtils.safePut(obj, "details", details);
        return obj;
    }

    public String getLocalIssueId() {
        return localIssueId;
    }

    public void setLocalIssueId(String localIssueId) {
        this.localIssueId = localIssueId;
    }

    public void setActionPerformed(String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }

    public String getActionPerformed() {
        return actionPerformed;
    }

    public void setActualResult(String actualResult) {
        this.actualResult = actualResult;
    }

    public String getActualResult() {
        return actualResult;
    }

    public String getExpectedResult() {
        return expectedResult;
    }

    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    String formatMessage() {
        // For example, title Crash, action Tap save, expected Saved, actual Closes and severity
        // string S give 1) TITLE: Crash, 2) ACTION PERFORMED: Tap save, 3) EXPECTED RESULT: Saved,
        // 4) ACTUAL RESULT: Closes, 5) SEVERITY: S. Unset fields print as null.
        return String.format(FORMAT, message, actionPerformed,
                expectedResult, actualResult, severity.getValueStr());
    }

    public Severity getSeverity() {
        return severity;
    }

    @Override
    public boolean requireSendNow() {
        return true;
    }
}
