/*
 * Obtains a GCM registration id for the app and reports it to a caller-supplied listener.
 * register() first checks Google Play Services, then reuses the id stored in the "PushHelper"
 * preferences if it was saved under the same app version, and otherwise runs a RegisterGcmTask
 * with this handler as its listener. A fresh id coming back from the task is stored together with
 * the current app version before being passed on, so the next register() can skip the network
 * call.
 */
package de.seltato.push.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import de.seltato.push.gcm.models.GcmPushRegistration;
import de.seltato.push.listener.OnPushInitializationListener;
import de.seltato.utils.RTLiLog;
import de.seltato.utils.RTLiUtils;

public class GcmHandler implements OnPushInitializationListener {

    private final String senderId;
    private final int appVersion;
    private Activity activity;
    private OnPushInitializationListener listener;

	public GcmHandler(Activity activity, String senderId, int appVersion, OnPushInitializationListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.appVersion = appVersion;
        this.senderId = senderId;
	}

	public void register() {
        GcmPushRegistration result = new GcmPushRegistration();

        if (!RTLiUtils.checkGooglePlayServices(activity)) {
            result.setErrorMessage("No valid Google Play Services found.");
            listener.onPushFailed(result);
        } else {
            String registrationId = loadRegistrationId(activity);

            // A cached id goes straight to the caller; cachedRegistrationId stays unset and
            // nothing is written again.
            if (!registrationId.isEmpty()) {
                result.setRegistrationId(registrationId);
                listener.onPushRegistered(result);
            } else {

                new RegisterGcmTask(activity, senderId, this).execute();
            }
        }
	}

    @Override
    public void onPushRegistered(GcmPushRegistration result) {
        RTLiLog.info("PushHelper", "retrieved gmc reg id: " + result.getRegistrationId());

        // The previous stored id is read before storeRegistrationId overwrites it, so the result
        // carries both the old and the new id; the old one is "" if none was stored.
        result.setCachedRegistrationId(getRegistrationId(activity));
        storeRegistrationId(result.getRegistrationId());
        listener.onPushRegistered(result);
    }

    @Override
    public void onPushFailed(GcmPushRegistration push) {
        listener.onPushFailed(push);
    }

	public String getRegistrationId(Context context) {
        return RTLiUtils.getPreferences(context, "PushHelper").getString("registration_id", "");
	}

	private String loadRegistrationId(Context context) {
        String registrationId = getRegistrationId(context);

		if (registrationId.isEmpty()) {
			RTLiLog.info("PushHelper", "Registration not found.");
			return "";
		}

		int registeredVersion = getStoredAppVersion(context);

		// Example: an id stored under version 3 with the handler built for version 4 returns "",
		// and register() then fetches a new id.
		if (registeredVersion != appVersion) {
			RTLiLog.info("PushHelper", "App version changed.");
			return "";
		}

		return registrationId;

	}

	private int getStoredAppVersion(Context context) {
        // Integer.MIN_VALUE as the default makes a missing version differ from every appVersion
        // except MIN_VALUE itself.
        return RTLiUtils.getPreferences(context, "PushHelper").getInt("app_version", Integer.MIN_VALUE);
	}

	private void storeRegistrationId(String registrationId) {
        SharedPreferences prefs = RTLiUtils.getPreferences(activity, "PushHelper");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", registrationId);
		// Saving the version with the id lets loadRegistrationId discard the id after an app
		// update; apply writes to disk in the background.
		editor.putInt("app_version", appVersion);
		editor.apply();
	}
}
