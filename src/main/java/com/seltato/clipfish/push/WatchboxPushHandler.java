package com.seltato.clipfish.push;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.seltato.clipfish.R;

import de.seltato.push.gcm.GcmHandler;
import de.seltato.push.gcm.models.GcmPushRegistration;
import de.seltato.push.listener.OnPushInitializationListener;

import timber.log.Timber;

/**
 * Registers the app for push messages with the app's sender id and version code; GcmHandler keeps
 * the registration id, which MobileBackendApi.sync hands to the backend.
 */
public class WatchboxPushHandler implements OnPushInitializationListener {

    private final Activity activity;

    public WatchboxPushHandler(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        int versionCode;
        // The version code goes with the registration. If the package lookup fails, the failure is
        // logged and no registration is made.
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Push registration needs the app version");
            return;
        }
        // The result comes back through onPushRegistered or onPushFailed on this handler.
        new GcmHandler(activity, activity.getString(R.string.gcm_sender_id), versionCode, this).register();
    }

    @Override
    public void onPushRegistered(GcmPushRegistration push) {
        Timber.d("Push registered: %s", push.getRegistrationId());
    }

    @Override
    public void onPushFailed(GcmPushRegistration push) {
        Timber.w("Push registration failed: %s", push.getErrorMessage());
    }
}
