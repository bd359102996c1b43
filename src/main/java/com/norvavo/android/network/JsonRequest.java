package com.norvavo.android.network;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;

/**
 * A POST of one JSON body to the API, answered by one JSON body. Login hands the tester's e-mail
 * and password to it (the other calls pass null for both); they go in a Basic Authorization
 * header, never in the stored request body.
 */
public class JsonRequest extends AbstractRequest {
    private final String username;
    private final String password;

    public JsonRequest(URL url, String username, String password) {
        super(url);
        this.username = username;
        this.password = password;
    }

    @Override
    protected void setConnectionParams() {
        // With no open connection no headers are set and the request goes out as it is.
        if (connection == null) {
            return;
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=" + Network.ENCODING);
        connection.setRequestProperty("Accept", "application/json");
        if (username != null) {
            String credentials = username + ":" + password;
            try {
                // NO_WRAP keeps the Base64 value on one line; a line break would end the header.
                connection.setRequestProperty("Authorization", "Basic "
                        + Base64.encodeToString(credentials.getBytes(Network.ENCODING), Base64.NO_WRAP));
            } catch (IOException e) {
                // UTF-8 is always present.
            }
        }
    }

    /**
     * Flushes but does not close os.
     */
    public void writeData(String body) throws IOException {
        os.write(body.getBytes(Network.ENCODING));
        os.flush();
    }

    @Override
    public String readData() throws IOException {
        InputStream is = connection.getInputStream();
        // The stream is closed in finally, whether reading succeeds or throws.
        try {
            StringWriter writer = new StringWriter();
            pipe(new InputStreamReader(is, Network.ENCODING), writer);
            return writer.toString();
        } finally {
            is.close();
        }
    }
}
