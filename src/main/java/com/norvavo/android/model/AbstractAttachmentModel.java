/*
 * Holds an issue id and a list of image attachments for the report models that extend it. Each
 * added attachment is stamped with the message type the subclass returns from
 * getAttachmentIssueType. A separate counter tracks attachments so that isBelowLimit can cap them
 * at ATTACHMENTS_LIMIT. The counter and the list change together in add, remove and
 * clearAttachments, but setAttachmentsCount writes only the counter. An empty issue id makes the
 * model count as empty.
 */
package com.norvavo.android.model;

import android.text.TextUtils;

import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAttachmentModel extends BaseModel {

    public static final int ATTACHMENTS_LIMIT = 5;

    /**
     * Kept apart from attachments.size(); isBelowLimit reads this counter, not the list size, and
     * setAttachmentsCount can set it to any value.
     */
    int attachmentsCount = 0;

    protected List<ImageAttachmentModel> attachments = new ArrayList<ImageAttachmentModel>();

    private String issueId = "";

    public void clearAttachments() {
        attachmentsCount = 0;
        attachments.clear();
    }


    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void generateIssueId() {
        issueId = Strings.randomString();
    }

    /**
     * Resets only the id and leaves the attachments and their counter untouched; the subclasses
     * call clearAttachments themselves after this.
     */
    public void clear() {
        issueId = "";
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(issueId);
    }

    public int getAttachmentsCount() {
        return attachmentsCount;
    }

    public void setAttachmentsCount(int attachmentsCount) {
        this.attachmentsCount = attachmentsCount;
    }

    public List<ImageAttachmentModel> getAttachments() {
        return attachments;
    }

    /**
     * The attachment's issue type is overwritten with the subclass's type before it is stored; no
     * limit check is made here, because isBelowLimit is a separate call.
     */
    public void addAttachment(ImageAttachmentModel attachment) {
        attachment.setIssueType(getAttachmentIssueType());
        attachmentsCount++;
        attachments.add(attachment);
    }

    protected abstract Protocol.MC.MessageType getAttachmentIssueType();

    /**
     * List.remove uses ImageAttachmentModel.equals, which compares screenshot paths only; the
     * counter drops only when an element was really removed.
     */
    public void removeAttachment(ImageAttachmentModel attachment) {
        if (attachments.remove(attachment)) {
            attachmentsCount--;
        }
    }

    /**
     * Entries match by screenshot path, so every entry with that path is replaced, not just the
     * first; the issue type of the new object is not restamped.
     */
    public void updateAttachment(ImageAttachmentModel attachment) {
        for (int i = 0; i < attachments.size(); i++) {
            ImageAttachmentModel attachmentModel = attachments.get(i);
            if (attachmentModel.equals(attachment)) {
                attachments.set(i, attachment);
            }
        }
    }


    /**
     * With the limit of 5, counts 0 through 4 allow another attachment, and a count of 5 or more
     * returns false.
     */
    public boolean isBelowLimit() {
        return getAttachmentsCount() < ATTACHMENTS_LIMIT;
    }

}
