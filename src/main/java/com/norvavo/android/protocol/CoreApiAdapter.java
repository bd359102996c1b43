/*
 * Implements the API calls on top of BaseApiAdapter. identify, login and messages each post to a
 * fixed endpoint, and identify and login parse the returned JSON into response objects. Uploads
 * take one of two paths, chosen on each call by the bootstrap configuration from DaggerInjector.
 * The v2 path first requests attachment metadata, then uploads with the returned URL and data. The
 * other path hands the model straight to Network.
 */
package com.norvavo.android.protocol;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.messages.MessagesRequest;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.network.FileUploadRequest;
import com.norvavo.android.protocol.attachment.AttachmentRequest;
import com.norvavo.android.protocol.attachment.AttachmentResponse;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;

import org.json.JSONObject;

/**
 * The main adapter between the protocol and endpoints and the android code. Adds in Log
 * calls and generally wraps the 'low-level' network calls.
 */
public class CoreApiAdapter extends BaseApiAdapter implements ApiInterface {
    @Override
    public IdentifyResponse identify(IdentifyRequest ir) throws ApiException {
        JSONObject resultJSON = doRequestWithLogs("device/identify", ir);

        return IdentifyResponse.fromJson(resultJSON);
    }

    @Override
    public LoginResponse login(LoginRequest lr, String username, String password)
            throws ApiException {
        // Only login forwards credentials; every other call uses the overload that passes null for
        // both.
        JSONObject resultJSON = doRequestWithLogs("device/login", lr, username, password);

        return LoginResponse.fromJson(resultJSON);
    }

    @Override
    public JSONObject messages(String request) throws ApiException {
        // The response is returned as raw JSON without parsing, so callers read its fields
        // themselves.
        return doRequestWithLogs("device/messages", new MessagesRequest(request));
    }

    @Override
    public void uploadFile(final ImageAttachmentModel imageAttachment,
        final FileUploadRequest.FileUploadProgressCallback progressCallback) throws ApiException {
        if (DaggerInjector.get().getBootstrapConfiguration().isApiV2Upload()) {
            // Metadata must come first, because its uploadUrl and uploadData are both the log
            // target and the input to uploadFilesV2. A failure here surfaces as the ApiException
            // from doRequestWithLogs before any file data is sent.
            final AttachmentResponse attachmentData = createAttachmentMetadata(imageAttachment);
            logRequest(attachmentData.uploadUrl, attachmentData.uploadData.toString());

            try {
                final String s3BucketResponse = network
                        .uploadFilesV2(attachmentData, imageAttachment, progressCallback);
                logResponse(attachmentData.uploadUrl, s3BucketResponse);
            } catch (final ApiException e) {
                logError(attachmentData.uploadUrl, e);
                // The caught exception becomes the cause, so callers see an ApiException wrapping
                // another ApiException.
                throw new ApiException(e);
            }
        } else {
            // This path does no request or response logging in this class.
            network.uploadFile(imageAttachment, progressCallback);
        }
    }

    @Override
    public AttachmentResponse createAttachmentMetadata(
        final ImageAttachmentModel imageAttachment) throws ApiException {
        return AttachmentResponse
                .fromJson(doRequestWithLogs("api/v2/attachments/upload/", new AttachmentRequest(imageAttachment)));
    }
}
