/*
 * A user feedback report in the ISSUE group with optional image attachments and a numeric rating.
 * It is serialized on top of Message's type, message and tags, and flagged for immediate sending.
 */
package com.norvavo.android.messages;

import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FeedbackMessage extends Message {

    private List<ImageAttachmentModel> attachments;
    private String localIssueId;
    private int rating = 0;

    public FeedbackMessage() {
        super(Protocol.MC.MessageType.FEEDBACK);
        // A random local id is assigned up front; setLocalIssueId can replace it later.
        localIssueId = Strings.randomString();
        this.attachments = new ArrayList<ImageAttachmentModel>();
    }

    public void addAttachment(ImageAttachmentModel imageAttachmentModel) {
        this.attachments.add(imageAttachmentModel);
    }

    public int getAttachmentCount() {
        return attachments.size();
    }

    public List<ImageAttachmentModel> getAttachments() {
        // A read-only view, so later addAttachment calls are still visible through it.
        return Collections.unmodifiableList(this.attachments);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getLocalIssueId() {
        return localIssueId;
    }

    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.ISSUE;
    }

    @Override
    public JSONObject toDataJson() {
        JSONObject obj = super.toDataJson();
        JsonUtils.safePut(obj, "num_attachments", getAttachmentCount());
        // issue_id is sent only when there is at least one attachment; with none, only
        // num_attachments 0 goes out.
        if (getAttachmentCount() > 0) {
            JsonUtils.safePut(obj, "issue_id", localIssueId);
        }
        // rating is always written, as 0 unless setRating was called.
        JsonUtils.safePut(obj, "rating", getRating());
        return obj;
    }

    @Override
    public boolean requireSendNow() {
        return true;
    }

    public void setLocalIssueId(String localIssueId) {
        this.localIssueId = localIssueId;
    }

}
