package com.norvavo.android.protocol.attachment;

import org.json.JSONObject;

/**
 * Where to send an attachment: the URL of the multipart POST and the form fields that go before
 * the file.
 */
public class AttachmentResponse {
    public String uploadUrl;
    public JSONObject uploadData;

    public static AttachmentResponse fromJson(JSONObject json) {
        AttachmentResponse response = new AttachmentResponse();
        // optString yields "" when upload_url is missing.
        response.uploadUrl = json.optString("upload_url");
        JSONObject data = json.optJSONObject("upload_data");
        // A missing upload_data becomes an empty object, so callers can read it without a null
        // check.
        response.uploadData = data == null ? new JSONObject() : data;
        return response;
    }
}
