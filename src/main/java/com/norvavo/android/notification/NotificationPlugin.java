package com.norvavo.android.notification;

import android.content.Context;

import com.norvavo.android.Plugin;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.login.LoginResponse;

import ext.javax.inject.Inject;

/**
 * Keeps the report notification up while the SDK's features are shown to the tester.
 */
public class NotificationPlugin extends Plugin.SimplePluginImpl {
    @Inject Notifier notifier;

    @Override
    public void load(Context context) {
        // notifier stays null until this runs, so every other callback relies on load having been
        // called first.
        DaggerInjector.get().inject(this);
    }

    @Override
    public void unload() {
        notifier.clearNotifications();
    }

    @Override
    public void hideSdkFeatures() {
        notifier.cancelReportNotification();
    }

    @Override
    public void showSdkFeatures() {
        // Without report permission nothing is shown or cancelled here.
        if (DaggerInjector.get().getBootstrapPermission().canReport()) {
            notifier.showReportNotification();
        }
    }

    @Override
    public void onScreenRecordingStopped() {
        notifier.cancelVideoNotification();
    }

    @Override
    public void onIdentifyFailed() {
        // An identify failure and a finished login both re-check whether the report notification
        // may be shown.
        showSdkFeatures();
    }

    @Override
    public void onLoginFinished(LoginResponse loginResponse) {
        showSdkFeatures();
    }
}
