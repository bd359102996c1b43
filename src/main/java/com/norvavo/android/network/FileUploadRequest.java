/*
 * Builds a multipart/form-data body over the connection that the base class opens, then returns
 * the server's reply text. A caller must call connect first, so the shared output stream exists,
 * before writing any part. There are two ways to use it: writeData sends one file part and
 * finishes the body itself, while writeParams and writeFile write parts that writeEnding then
 * closes. Each part is a dashed boundary line, its headers, a blank line and the content. The
 * per-instance boundary is also declared in the Content-Type header that is set during connect.
 */
package com.norvavo.android.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadRequest extends AbstractRequest {
    /**
     * Class constructor that takes a URL parameter to send a request to.
     *
     * @param url
     */
    public FileUploadRequest(URL url) {
        super(url);
    }


    /**
     * One generator is shared by all instances, and each new instance draws three longs from it to
     * build its boundary.
     */
    private static Random random = new Random();

    protected static String randomString() {
        // Radix 36 uses the digits 0-9 and a-z, and a negative long keeps a leading minus sign.
        // Joining three of these makes the boundary unlikely to appear inside the file bytes.
        return Long.toString(random.nextLong(), 36);
    }

    // The boundary to use in the multipart request
    String boundary = "---------------------------" + randomString() + randomString() + randomString();

    /**
     * Writes a boundary. (dash,dash,random,random,random)
     *
     * @throws IOException
     */
    private void boundary() throws IOException {
        // Part separators are two dashes followed by the boundary. The closing separator adds two
        // more dashes after it.
        write("--");
        write(boundary);
    }

    /**
     * Sets the standard params for this request.
     */
    @Override
    public void setConnectionParams() {
        // connect calls this after opening the connection and before getOutputStream, which is the
        // last point at which request headers can still be set.
        if (connection == null) {
            return;
        }
        connection.setInstanceFollowRedirects(true);
        connection.setDoOutput(true);
        // This boundary must be the same one that boundary() writes, or the server cannot split
        // the body into parts.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    private String getContentDisposition(String name, File file) throws IOException {
        // getName keeps only the last path element, so the server never sees the local directory.
        return String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", name, file.getName());
    }

    private String getContentDisposition(String name) throws IOException {
        return String.format("Content-Disposition: form-data; name=\"%s\"", name);
    }

    private String getContentType(File file) throws IOException {
        // The type comes from the file name's extension; for example, "shot.JPG" gives image/jpeg
        // and "log.txt" gives application/octet-stream.
        MimeMap m = MimeMap.forFile(file);
        return String.format("Content-Type: %s", m.mimeType);
    }

    public void writeData(String key, File file, FileUploadProgressCallback progressListener) throws IOException {
        // With a null file nothing is written and no reply is read.
        if (file == null) {
            return;
        }

        boundary();
        newline();
        write(getContentDisposition(key, file));
        newline();
        write(getContentType(file));
        newline();
        // The second CRLF leaves the empty line that separates the part headers from its content.
        newline();

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // pipe copies in chunks of up to BUF_SIZE bytes and reports each chunk's byte count to
            // the listener, so the listener receives increments rather than totals.
            pipe(is, os, progressListener);
        } finally {
            if (is != null) {
                is.close();
            }
        }
        newline();

        boundary();
        write("--");
        newline();
        // writeEnding reads the server reply here, and its text is dropped because this method
        // returns nothing.
        writeEnding();
    }

    public void writeFile(String key, File file, FileUploadProgressCallback progressListener) throws IOException {
        boundary();
        newline();
        // The field name written here is always "file".
        write(getContentDisposition("file", file));
        newline();
        write(getContentType(file));
        newline();
        newline();

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            pipe(is, os, progressListener);
        } finally {
            if (is != null) {
                is.close();
            }
        }
        newline();
    }

    public void writeParams(JSONObject params) throws JSONException, IOException {
        // Each JSON entry becomes a plain text part with no filename and no Content-Type.
        Iterator<String> jsonKeys = params.keys();
        while (jsonKeys.hasNext()) {
            String key = jsonKeys.next();
            String val = params.getString(key);
            boundary();
            newline();
            write(getContentDisposition(key));
            newline();
            newline();
            write(val);
            newline();
        }
    }

    /**
     * Reading the input stream is what completes the request and waits for the reply. For an error
     * status, HttpURLConnection throws IOException here instead.
     */
    public String writeEnding() throws IOException {
        boundary();
        write("--");
        newline();
        InputStream is = null;
        try {
            is = connection.getInputStream();
            return Network.readResponse(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Not used for uploads; the response is read by {@link #writeEnding()}.
     *
     * @return always an empty string.
     */
    @Override
    public String readData() {
        return "";
    }

    /**
     * Each call gives the bytes of one written chunk, at most BUF_SIZE (16384).
     */
    public interface FileUploadProgressCallback {
        void uploadProgress(int bytesWritten);
    }

}
