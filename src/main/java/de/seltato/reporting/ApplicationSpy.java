package de.seltato.reporting;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Ties the AGOF session to the activity lifecycle: every resumed activity starts it, every paused
 * one stops it.
 */
class ApplicationSpy implements Application.ActivityLifecycleCallbacks {

    private final ReportingManager reportingManager;

    ApplicationSpy(Application application, ReportingManager reportingManager) {
        this.reportingManager = reportingManager;
        // Constructing the spy is enough to start the callbacks. A second instance would double
        // every onResume and onPause.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Moving between activities pauses the old one before resuming the new one, so the session
        // stops briefly and then restarts.
        reportingManager.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        reportingManager.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
