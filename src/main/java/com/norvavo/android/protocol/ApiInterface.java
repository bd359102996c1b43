package com.norvavo.android.protocol;

import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.network.FileUploadRequest;
import com.norvavo.android.protocol.attachment.AttachmentResponse;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Interface for the Protocol Commands used to communicate with the API servers.
 */
public interface ApiInterface {
    /**
     * Send the POST Identify Request, returning an IdentifyResponse parsed from the result.
     * @param request IdentifyRequest object describing the request body
     * @return IdentifyResponse from the server parsed into an object
     * @throws ApiException when the request fails
     */
    IdentifyResponse identify(IdentifyRequest request) throws ApiException;

    /**
     * Send the POST Login Request, returning a LoginResponse parsed from the result.
     * @param request LoginRequest object describing the request body
     * @param username User provided user name
     * @param password User provided password
     * @return LoginResponse from the server parsed into an object
     * @throws ApiException when the request fails
     */
    LoginResponse login(LoginRequest request, String username, String password) throws ApiException;

    /**
     * Send the POST Messages request, returning a json object parsed from the result.
     * @param request value used to build the MessagesRequest body
     * @return JSONObject response parsed into a JSONObject
     * @throws ApiException when the request fails
     */
    JSONObject messages(String request) throws ApiException;

    /**
     * Execute a file upload request.
     * @param imageAttachment Model containing all of the uploads to send to the file upload server.
     * @param progressCallback A callback to fire as the upload progresses.
     */
    void uploadFile(ImageAttachmentModel imageAttachment,
        FileUploadRequest.FileUploadProgressCallback progressCallback) throws ApiException;

    /**
     * Posts an AttachmentRequest built from the model and parses the server's reply; the reply
     * carries the upload URL and upload data that uploadFile needs for the v2 path.
     */
    AttachmentResponse createAttachmentMetadata(ImageAttachmentModel imageAttachment)
        throws ApiException;

    /**
     * A simple exception class so the SDK doesn't surface specific request exceptions, like
     * JSONException.
     */
    class ApiException extends IOException {
        /**
         * Wraps the cause, so callers can still reach the original exception through getCause().
         */
        public ApiException(Exception e) {
            super(e);
        }

        /**
         * Message-only form, used where there is no underlying exception, as when the INTERNET
         * permission is missing.
         */
        public ApiException(String e) { super(e); }
    }

    ApiInterface NO_INTERNET_INTERFACE = new ApiInterface() {
        static final String NO_INTERNET_MESSAGE = "Missing android.permission.INTERNET permission";

        // Only logs; it never throws, so each method below must throw on its own.
        void handleRequest(final String target) throws ApiException {
            LibLog.log("Can't run target: " + target);
            LibLog.log(NO_INTERNET_MESSAGE);
        }

        @Override
        public IdentifyResponse identify(IdentifyRequest ir) throws ApiException {
            handleRequest("device/identify");

            throw new ApiException(NO_INTERNET_MESSAGE);
        }

        @Override
        public LoginResponse login(LoginRequest lr, String username, String password)
            throws ApiException {
            handleRequest("device/login");

            throw new ApiException(NO_INTERNET_MESSAGE);
        }

        @Override
        public JSONObject messages(String mr) throws ApiException {
            handleRequest("device/messages");

            throw new ApiException(NO_INTERNET_MESSAGE);
        }

        @Override
        public void uploadFile(final ImageAttachmentModel imageAttachment,
            final FileUploadRequest.FileUploadProgressCallback progressCallback) throws ApiException {
            // Logs the same target that the v2 metadata request uses, even though this call also
            // covers the non-v2 upload path.
            handleRequest("api/v2/attachments/upload/");
            throw new ApiException(NO_INTERNET_MESSAGE);
        }

        @Override
        public AttachmentResponse createAttachmentMetadata(
            final ImageAttachmentModel imageAttachment) throws ApiException {
            // Unlike the other methods, this one does not log the target before throwing.
            throw new ApiException(NO_INTERNET_MESSAGE);
        }
    };
}
