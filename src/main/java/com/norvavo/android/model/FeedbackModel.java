/*
 * A feedback report made of free text, a rating, an include-attachment flag and a tag list, plus
 * base-class attachments stamped with the FEEDBACK type. Tags come from an array of raw strings or
 * from a JSON string. clear restores every default, and clone copies both lists while sharing
 * their elements.
 */
package com.norvavo.android.model;

import android.text.TextUtils;

import com.norvavo.android.protocol.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackModel extends AbstractAttachmentModel implements Cloneable {
    String feedback = "";
    int rating = 0;
    /**
     * Defaults to true, and clear sets it back to true.
     */
    boolean includeAttachment = true;

    List<String> tags = new ArrayList<String>();

    @Override
    public Type getModelType() {
        return Type.FEEDBACK;
    }

    /**
     * Resets the issue id through super.clear, then the text, rating, flag, attachments and tags.
     */
    @Override
    public void clear() {
        super.clear();

        feedback = "";
        rating = 0;
        includeAttachment = true;
        clearAttachments();

        tags.clear();
    }

    public String getFeedback() {
        return feedback;
    }

    public int getRating() {
        return rating;
    }

    /**
     * A null array does nothing; null or empty entries are skipped, others are trimmed and
     * duplicates kept, so {" a ", "", null, "b"} adds "a" and "b". A blank entry such as "  " is
     * kept as "".
     */
    public void addTags(String[] incomingTags) {
        if (incomingTags == null) {
            return;
        }

        for (String rawTag : incomingTags) {
            if (!TextUtils.isEmpty(rawTag)) {
                tags.add(rawTag.trim());
            }
        }
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setIncludeAttachment(boolean includeAttachment) {
        this.includeAttachment = includeAttachment;
    }

    public boolean isIncludeAttachment() {
        return includeAttachment;
    }

    @Override
    protected Protocol.MC.MessageType getAttachmentIssueType() {
        return Protocol.MC.MessageType.FEEDBACK;
    }

    /**
     * The two lists are copied, so list changes on the clone stay separate; the elements inside
     * stay shared.
     */
    @Override
    public Object clone() {
        try {
            final FeedbackModel model = (FeedbackModel) super.clone();

            model.attachments = new ArrayList<ImageAttachmentModel>(attachments);
            model.tags = new ArrayList<String>(tags);
            return model;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect this model.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Appends to the existing tags; on malformed JSON the field is replaced by a new empty list,
     * dropping earlier tags too.
     */
    public void setTags(String js) {
        final JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(js);
            for (int i = 0; i < jsonArray.length(); i++) {
                tags.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            tags = new ArrayList<>();
        }
    }
}
