/*
 * Sends one measure point to the measurement endpoint as a form-encoded POST. If sending throws,
 * the point is saved as a local request so LocalSavedRequestTask can resend it later. The body
 * combines the point's type and identifiers, the participant identifier from DataStorage, the
 * creation time and a library version label. Only the first point passed in is sent. The context
 * is held weakly, and once it is gone nothing is sent or stored.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.URLBuilder;

import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;


public class MeasurePointTask extends AsyncTask<MeasurePoint, Void, Void> {

    private final static String logTag = MeasurePointTask.class.getCanonicalName();

    private final WeakReference<Context> contextRef;

    public MeasurePointTask(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected Void doInBackground(MeasurePoint... measurePoints) {
        return sendMeasurePoint(measurePoints);
    }

    protected Void sendMeasurePoint(MeasurePoint... measurePoints) {

        MeasurePoint measurePoint = measurePoints[0];
        Context context = contextRef.get();
        // A null point or a collected context ends the task silently.
        if (measurePoint == null || context == null) {
            return null;
        }

        IRLogger.debug(logTag, "Send Measure point: " + measurePoint.getType().toString());

        // dateCreated comes from getTimestamp, which fixes the point's time on first read, so a
        // point stored after a failed send keeps that same time.
        Uri.Builder builder = new Uri.Builder().appendQueryParameter(
                "measureEventType", measurePoint.getType().toString()).appendQueryParameter(
                "participantIdentifier",
                DataStorage.getString(context, "participantIdentifier")).appendQueryParameter(
                "surveyInvitationId", measurePoint.getSurveyInvitationId()).appendQueryParameter(
                "sampleIdentifier", measurePoint.getSampleIdentifier()).appendQueryParameter(
                "appIdentifier", measurePoint.getAppIdentifier()).appendQueryParameter(
                "dateCreated", "" + measurePoint.getTimestamp()).appendQueryParameter(
                "libraryVersion", "Android_1.4.0");

        // getEncodedQuery gives the percent-encoded pairs without a leading question mark, so they
        // can be used directly as the form body, for example a=1&b=x%20y.
        String query = builder.build().getEncodedQuery();

        String urlString = URLBuilder.getMeasureUrl();

        HttpURLConnection connection = null;
        try {
            // Content-Length has to be the byte count of the UTF-8 body, not the string length, so
            // identifiers with non-ASCII characters are counted correctly.
            byte[] postData = query.getBytes("UTF-8");
            int postDataLength = postData.length;
            URL url = new URL(urlString);

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            connection.setUseCaches(false);

            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(postData);
            wr.flush();
            wr.close();

            IRLogger.info(logTag, "Calling: " + connection.getURL().toString());
            // Reading the response code completes the exchange. Only exceptions lead to local
            // storage; a response of any status is just logged.
            IRLogger.info(logTag, "Response: " + connection.getResponseCode() + " : " + connection.getResponseMessage());

        } catch (UnknownHostException e) {
            IRLogger.debug(logTag, "Resolving host failed. You don't seem to be online.");
            storeLocally(measurePoint);
        } catch (Exception e) {
            IRLogger.error(logTag, e.getMessage());
            storeLocally(measurePoint);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    /**
     * Does nothing if the context has been collected, and the point is then not kept anywhere.
     */
    private void storeLocally(MeasurePoint measurePoint) {

        Context context = contextRef.get();
        if (context != null) {
            LocalRequest localRequest = LocalRequest.fromMeasurePoint(measurePoint);
            DatabaseHelper databaseHelper = DatabaseHelper.create(context);
            new LocalRequestDaoImpl(databaseHelper).insertRequest(localRequest);
        }

    }
}
