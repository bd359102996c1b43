package com.norvavo.android.protocol.attachment;

import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.protocol.Request;

import org.json.JSONObject;

import java.io.File;

/**
 * Asks api/v2/attachments/upload/ where to upload one attachment: names its issue, the upload URL
 * the messages response gave it and the file that will be sent.
 */
public class AttachmentRequest implements Request {
    private final ImageAttachmentModel attachment;

    public AttachmentRequest(ImageAttachmentModel attachment) {
        this.attachment = attachment;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.safePut(json, Protocol.MC.ISSUE_ID, attachment.getIssueId());
        JsonUtils.safePut(json, "upload_url", attachment.getUploadUrl());
        // Only the base name is sent, e.g. ".../shot.png" gives "shot.png".
        JsonUtils.safePut(json, "file_name", new File(attachment.getMergedPath()).getName());
        JsonUtils.safePut(json, "file_size", attachment.getFileSize());
        return json.toString();
    }
}
