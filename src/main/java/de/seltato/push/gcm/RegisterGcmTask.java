/*
 * Runs the blocking GCM register call for one sender id off the main thread and delivers the
 * outcome to a listener on the main thread. Success and failure both travel in a
 * GcmPushRegistration, where a non-empty error message marks failure.
 */
package de.seltato.push.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.seltato.push.gcm.models.GcmPushRegistration;
import de.seltato.push.listener.OnPushInitializationListener;
import de.seltato.utils.RTLiLog;

import java.io.IOException;

public class RegisterGcmTask extends AsyncTask<Void, Void, GcmPushRegistration> {

    private final Context context;
    private final String senderId;
    private OnPushInitializationListener listener = null;

    public RegisterGcmTask(Context context, String senderId, OnPushInitializationListener listener) {
        this.context = context;
        this.senderId = senderId;
        this.listener = listener;
    }

    @Override
    protected GcmPushRegistration doInBackground(Void... params) {

        GcmPushRegistration result = new GcmPushRegistration();

        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            // register does network I/O, which is why it runs in doInBackground rather than on the
            // main thread.
            result.setRegistrationId(gcm.register(senderId));
        } catch (IOException ex) {
            // An IOException becomes the error message and leaves the registration id null.
            String errorMessage = "Failed to init GMC. Error: " + ex.getMessage();
            RTLiLog.error("RegisterAppTask", errorMessage);
            result.setErrorMessage(errorMessage);
        }
        return result;
    }

    @Override
    protected void onPostExecute(GcmPushRegistration result) {
        super.onPostExecute(result);

        if (listener == null) return;

        // The outcome is decided only by whether an error message is present, not by the
        // registration id.
        if (TextUtils.isEmpty(result.getErrorMessage())) {
            listener.onPushRegistered(result);
        } else {
            listener.onPushFailed(result);
        }
    }
}
