package com.norvavo.android.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * The abstract request interface for communication with the Applause API.
 */
public abstract class AbstractRequest {

    /**
     * Buffer length in bytes for byte streams and in chars for character streams, so one read
     * moves at most 16384 units.
     */
    protected static int BUF_SIZE = 16384;

    // The URL wrapper object
    protected UrlWrapper urlWrapper;

    // The HTTP url connection
    protected HttpURLConnection connection;

    // The http output stream.
    protected OutputStream os;

    /**
     * Class constructor that takes a URL parameter to send a request to.
     *
     * @param url
     */
    protected AbstractRequest(URL url) {
        this.urlWrapper = new UrlWrapper(url);
    }

    /**
     * Pipes the input stream to the output stream.
     *
     * @param is
     * @param os
     * @throws IOException
     */
    protected void pipe(final InputStream is, final OutputStream os) throws IOException {
        pipe(is, os, null);
    }

    /**
     * Pipes the input stream to the output stream.
     *
     * @param is
     * @param os
     * @throws IOException
     */
    protected void pipe(final InputStream is, final OutputStream os, final FileUploadRequest.FileUploadProgressCallback progressListener) throws IOException {
        final byte[] buffer = new byte[BUF_SIZE];
        // A read may return fewer bytes than the buffer holds, so only the first c bytes are
        // written and reported.
        for (int c = is.read(buffer); c != -1; c = is.read(buffer)) {
            os.write(buffer, 0, c);
            if (progressListener != null) {
                // Reports the size of this chunk, not a running total; listeners that want
                // progress must add the values up.
                progressListener.uploadProgress(c);
            }
        }
        // Flushes once after the whole stream, not per chunk, so a failure partway leaves earlier
        // chunks possibly unflushed.
        os.flush();
    }

    /**
     * Pipes the input reader to the output writer.
     *
     * @param reader
     * @param writer
     * @throws IOException
     */
    protected void pipe(final Reader reader, final Writer writer) throws IOException {
        final char[] buffer = new char[BUF_SIZE];
        // Only the first c chars of each read are valid; -1 marks end of input.
        for (int c = reader.read(buffer); c != -1; c = reader.read(buffer)) {
            writer.write(buffer, 0, c);
        }
        writer.flush();
    }

    /**
     * Connect via HTTPS/HTTP.
     *
     * @throws IOException
     */
    protected void connect() throws IOException {
        // run disconnect before in case of leftover connections
        disconnect();
        // The cast fails with ClassCastException for non-HTTP URLs, so callers check isValid
        // first.
        connection = (HttpURLConnection) urlWrapper.openConnection();
        // Request properties must be set before the output stream is opened, because opening it
        // starts the request.
        setConnectionParams();
        // Opening the output stream commits the request; any setting made after this point no
        // longer applies.
        os = connection.getOutputStream();
    }

    /**
     * Writes a string to the output stream.
     *
     * @param str
     * @throws IOException
     */
    protected void write(final String str) throws IOException {
        // Uses the platform default charset, not ENCODING, so non-ASCII text depends on the device
        // default.
        os.write(str.getBytes());
    }

    /**
     * Writes a CRLF.
     *
     * @throws IOException
     */
    protected void newline() throws IOException {
        write("\r\n");
    }

    /**
     * Sets the connection params.
     */
    protected abstract void setConnectionParams();

    /**
     * Reads data from the connection and returns its string representation.
     *
     * @return the read response.
     * @throws IOException
     */
    public abstract String readData() throws IOException;

    /**
     * Returns true if the protocol used to construct this class is valid else false.
     *
     * @return true if valid HTTP/S connection needed to send data.
     */
    public boolean isValid() {
        // Matches both "http" and "https" because the check is a prefix test.
        return urlWrapper.getProtocol().toLowerCase().startsWith("http");
    }

    /**
     * Disconnects from the HTTP connection if it is connected.
     *
     * @throws IOException
     */
    public void disconnect() throws IOException {
        // Closes the stream before the connection and nulls both so a second call does nothing.
        if (os != null) {
            os.close();
            os = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Wraps the URL used to open connections.
     */
    public static class UrlWrapper {
        /**
         * Kept in a wrapper so opening the connection and reading the protocol can be replaced as
         * a unit.
         */
        URL url;

        public UrlWrapper(URL url) {
            this.url = url;
        }

        public URLConnection openConnection() throws IOException {
            return url.openConnection();
        }

        public String getProtocol() {
            return url.getProtocol();
        }
    }
}
