package com.seltato.clipfish.helper;

import android.app.Application;
import android.content.Context;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Configuration;
import com.seltato.clipfish.R;

import timber.log.Timber;

public class BugsnagHelper {
    /** Bugsnag keeps every beforeNotify callback: this one drops the reports while reporting is switched off. */
    private static volatile boolean reportingEnabled;
    private static final BeforeNotify REPORT_WHILE_ENABLED = report -> reportingEnabled;

    public static void init(Application application) {
        // The privacy centre stores true while crash reports are on; they are on until it is
        // switched off. Bugsnag is set up either way: the app's calls into it need it.
        boolean bugsnagEnabled = application.getSharedPreferences(
                "AGOF", Context.MODE_PRIVATE)
                .getBoolean("BUGSNAG_TRACKING_ENABLED", true);
        //bugsnag configuration
        configureBugsnag(application);
        if (bugsnagEnabled) {
            enableErrorReporting(application);
        } else {
            disableErrorReporting();
        }
    }

    private static void configureBugsnag(Application application) {
        Configuration bugsnagConfig = new Configuration(application.getString(R.string.bugsnag_api_key));
        bugsnagConfig.setEndpoint(application.getString(R.string.bugsnag_url));
        Bugsnag.init(application, bugsnagConfig);
        // Keeps only the last 10 breadcrumbs in each report.
        Bugsnag.setMaxBreadcrumbs(10);
    }

    /**
     * Turns off the crash handler and drops any report by returning false from beforeNotify.
     */
    public static void disableErrorReporting() {
        Bugsnag.disableExceptionHandler();
        reportingEnabled = false;
        Bugsnag.beforeNotify(REPORT_WHILE_ENABLED);
        Timber.d("Bugsnag OptOut is enabled: ExceptionHandler is disabled. Error reporting," +
                "is disabled");
    }

    /**
     * Sets Bugsnag up (a second Bugsnag.init keeps the first client), then turns reporting back on.
     */
    public static void enableErrorReporting(Application application) {
        configureBugsnag(application);
        Bugsnag.enableExceptionHandler();
        reportingEnabled = true;
        Timber.d("Bugsnag OptOut is disabled: ExceptionHandler is enabled. Error reporting," +
                "is enabled");
    }
}
