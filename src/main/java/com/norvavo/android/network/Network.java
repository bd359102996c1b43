/*
 * Sends JSON API calls and multipart file uploads over HTTP, and turns the replies into JSON or
 * text. Each request object comes from a RequestProvider and is connected, written to and read,
 * then disconnected in a finally block so a failed call does not leave the connection open.
 * sendRequest joins a path to the configured server URL and parses the reply as a JSON object. The
 * upload methods post to an upload URL taken from the model or from an attachment response, and
 * wrap IOException and JSONException in ApiInterface.ApiException.
 */
package com.norvavo.android.network;

import android.net.Uri;
import android.text.TextUtils;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.attachment.AttachmentResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface for communication with the Applause backend.
 */
public class Network {

    public static final String ENCODING = "UTF-8";

    private static final String TAG = "Network";

    // Creates the request objects used by this class
    RequestProvider requestProvider = new RequestProvider();

    /**
     * Builds a URL for a given request.
     *
     * @param request the request to get the url for
     * @return returns the built URL
     */
    private static String getURL(final String request) {
        final String serverURL = DaggerInjector.get().getConfiguration().serverURL;
        if (TextUtils.isEmpty(request)) {
            return serverURL;
        }
        if (request.startsWith("/")) {
            return serverURL + "/" + request.substring(1);
        } else {
            return serverURL + "/" + request;
        }
    }

    public static Uri getUri(final String url) {
        if (url == null) {
            return null;
        }
        final String useUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            useUrl = "http://" + url;
        } else {
            useUrl = url;
        }
        return Uri.parse(useUrl);
    }

    public JSONObject sendRequest(final String request, final String params, String username, String password) throws IOException {
        URL url = new URL(getURL(request));
        // The cast requires the provider to return a JsonRequest, and any other type throws
        // ClassCastException.
        JsonRequest json = (JsonRequest) requestProvider.getApiRequest(url, username, password);
        // isValid accepts only protocols starting with "http", so other schemes fail before any
        // connection is made.
        if (!json.isValid()) {
            throw new IOException("Protocol failed. HTTP(S) only supported");
        }

        final String sResponse;
        try {
            json.connect();
            json.writeData(params);
            // The reply is read inside the try block so that disconnect runs even if reading
            // throws, and only after the text has already been captured.
            sResponse = json.readData();
        } finally {
            json.disconnect();
        }

        if (sResponse == null) {
            throw new IOException("Empty response");
        }

        try {
            return new JSONObject(sResponse);
        } catch (JSONException e) {
            // A reply that is not a JSON object becomes an IOException whose message carries the
            // raw text.
            throw new IOException("Could not parse response: " + sResponse);
        }
    }


    public void uploadFile(ImageAttachmentModel model, FileUploadRequest.FileUploadProgressCallback progressListener) throws ApiInterface.ApiException {
        // An empty merged path is rejected before any File or connection is created.
        if(TextUtils.isEmpty(model.getMergedPath())) {
            throw new ApiInterface.ApiException("Attachment merged path is empty");
        }
        FileUploadRequest request = null;
        try {
            File file = new File(model.getMergedPath());
            URL s3UploaddUrl = new URL(model.getUploadUrl());
            request = (FileUploadRequest)requestProvider.getUploadRequest(s3UploaddUrl);
            request.connect();
            // writeData sends the single part, closes the body and reads the reply, whose text is
            // not returned.
            request.writeData("screenshot", file, progressListener);
        } catch (IOException e) {
            LibLog.log(TAG, "Exception occurred while uploading files", e);
            throw new ApiInterface.ApiException(e);
        } finally {
            // A failure to disconnect is also wrapped in ApiException, and if it is thrown from
            // finally it replaces any exception from the try block.
            try {
                if (request != null) {
                    request.disconnect();
                }
            } catch (IOException e) {
                throw new ApiInterface.ApiException(e);
            }
        }
    }

    public String uploadFilesV2(AttachmentResponse attachmentResponse, ImageAttachmentModel model, FileUploadRequest.FileUploadProgressCallback progressListener) throws ApiInterface.ApiException {
        FileUploadRequest request = null;
        String response = null;
        try {
            File file = new File(model.getMergedPath());
            URL s3UploaddUrl = new URL(attachmentResponse.uploadUrl);
            request = (FileUploadRequest)requestProvider.getUploadRequest(s3UploaddUrl);
            request.connect();
            // The uploadData fields are written before the file part, then writeEnding closes the
            // body and returns the reply text.
            request.writeParams(attachmentResponse.uploadData);
            request.writeFile("screenshot", file, progressListener);
            response = request.writeEnding();
        } catch (IOException e) {
            LibLog.log(TAG, "Exception occurred while uploading files", e);
            throw new ApiInterface.ApiException(e);
        } catch (JSONException e) {
            LibLog.log(TAG, "Exception occurred while uploading files", e);
            throw new ApiInterface.ApiException(e);
        } finally {
            try {
                if (request != null) {
                    request.disconnect();
                }
            } catch (IOException e) {
                throw new ApiInterface.ApiException(e);
            }
        }
        return response;
    }

    /**
     * Reads the stream line by line and joins the lines without separators, so "a\nb" becomes
     * "ab". The stream is left open for the caller to close.
     */
    public static String readResponse(InputStream is) {
        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(is));
            String inputLine;
            StringBuilder sb = new StringBuilder();

            while ((inputLine = in.readLine()) != null)
                sb.append(inputLine);
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // A read error returns the literal "No stream" instead of throwing, so callers receive
            // it as if it were a reply.
            return "No stream";
        }

    }


    /**
     * Creates the request objects used above, and each call returns a new instance for the given
     * URL.
     */
    public static class RequestProvider {

        public AbstractRequest getApiRequest(final URL url, String username, String password) {
            return new JsonRequest(url, username, password);
        }

        public AbstractRequest getUploadRequest(final URL url) {
            return new FileUploadRequest(url);
        }
    }
}
