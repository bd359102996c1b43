/*
 * Serves as the library's network entry point. checkMemberInvitation gathers device parameters
 * through RequestData, has URLBuilder turn them into the participant URL and fetches it with a
 * blocking GET on the calling thread, so it does network I/O there. sendMeasurePoint instead hands
 * a MeasurePoint to a MeasurePointTask that runs in the background. Both use the Context given to
 * the constructor.
 */
package de.peltezo.lib.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.tasks.MeasurePointTask;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.RequestData;
import de.peltezo.lib.utils.URLBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;


/**
 * This is the main service class of the library
 */
public class PeltezoServiceImpl implements PeltezoService {

    private static final String tag = PeltezoServiceImpl.class.getCanonicalName();
    private Context context;

    public PeltezoServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * sends a checkMemberInvitation HTTP request.
     */
    @Override
    public String checkMemberInvitation() throws Exception {

        RequestData data = new RequestData(context);

        IRLogger.debug(tag, "Check Member Invitation");
        String strURL = URLBuilder.buildUrl(context, data);

        // A null URL skips the request and returns null to the caller; otherwise the caller gets
        // the response body as a string.
        if (strURL == null) {
            return null;
        } else {
            return fetchResponse(new URL(strURL));
        }
    }

    /**
     * starts the MeasurePoint AsyncTask
     */
    @Override
    public void sendMeasurePoint(MeasurePoint mp) {
        // From Honeycomb on, plain execute() runs tasks one at a time, so executeOnExecutor with
        // THREAD_POOL_EXECUTOR lets several measure points be sent in parallel; older versions
        // only offer execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new MeasurePointTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mp);
        } else {
            new MeasurePointTask(context).execute(mp);
        }
    }

    /**
     * sends a {@link HttpURLConnection} and returns the server response.
     */
    private String fetchResponse(URL url) throws Exception {

        String response = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {

            // Create the urlConnection
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // 30000 ms is 30 seconds of waiting for data on a read; it does not limit the connect
            // step.
            urlConnection.setReadTimeout(30000); /* milliseconds */
            urlConnection.connect();

            // Read and parse the server response
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // The status is logged after getInputStream has already been opened, so only a
            // response whose body could be opened reaches this line.
            IRLogger.info(tag, "Response: " + urlConnection.getResponseCode() + " : " + urlConnection.getResponseMessage());

            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and one "\n" is added back per line, so a body
                // of "a\r\nb" is returned as "a\nb\n".
                sb.append(line + "\n");
            }

            response = sb.toString();

        } catch (Exception e) {

            // The exception goes to the caller unchanged, and the finally block still closes the
            // reader and disconnects.
            throw e;

        } finally {

            // A failure while closing is only printed, so it cannot replace the result or an
            // exception already being thrown.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        if (response != null) {
            return response;
        }
        // Defaults to empty string if no response data.
        return "";

    }

}
