/*
 * Central entry point for app reporting: a singleton configured fluently with logging, AGOF and
 * analytics settings, where setting each config initialises its helper. The static report call
 * sends a Reportable to AGOF, analytics or both, depending on which interfaces it implements, and
 * logs a warning when the manager or the matching config is missing. It also switches between the
 * IRLSession survey session and the AGOF session, and refresh reapplies both configs after an
 * opt-in or opt-out. withLogging has to come before withAgof, because AgofHelper.init reads
 * loggingEnabled once.
 */
package de.seltato.reporting;

import android.app.Activity;
import android.app.Application;

import de.peltezo.lib.IRLSession;
import de.seltato.reporting.config.AgofConfig;
import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

public class ReportingManager {

    /**
     * Static so AgofHelper.init can read it without the instance; set by withLogging.
     */
    public static boolean loggingEnabled;

    private AnalyticsConfig analyticsConfig;
    private AgofConfig agofConfig;
    private Application application;
    private ApplicationSpy applicationSpy;

    private static ReportingManager instance;

    private ReportingManager(Application application) {

        this.application = application;
        applicationSpy = new ApplicationSpy(application, this);

    }

    /**
     * Only the first call's Application is used; later calls return the same instance and ignore
     * their argument.
     */
    public static ReportingManager getInstance(Application application) {
        if(instance == null) {
            instance = new ReportingManager(application);
        }

        return instance;
    }

    /**
     * manually triggers a report of the data of agof, analytics, etc.
     *
     * @param r - any object that extends a Reportable
     * @see de.seltato.reporting.interfaces.AgofReportable
     * @see de.seltato.reporting.interfaces.AnalyticsReportable
     */
    public static void report(Reportable r) {
        // The one entry point: a type that implements both interfaces is reported to both, so
        // more specific overloads would be ambiguous for it.
        ReportingManager.report(r, false);
    }

    public static AnalyticsConfig getAnalyticsConfig() {
        // Null until getInstance has run and withAnalytics has set a config.
        return (instance != null) ? instance.analyticsConfig : null;
    }


    public static void startSession(Activity activity, String appId) {
        IRLSession.initSession(activity, appId);

        IRLSession.startSession();
    }

    public static void stopSession() {
        IRLSession.terminateSession();
    }

    /**
     * Applies the current configs again, e.g. after an opt-in or opt-out.
     */
    public static void refresh() {
        if (instance == null) {
            return;
        }
        // Analytics is initialised again only under the same condition withAnalytics uses: a
        // config is present and its isEnabled() returns false.
        if (instance.hasAnalytics() && !instance.analyticsConfig.isEnabled()) {
            AnalyticsHelper.init(instance.application.getApplicationContext(), instance.analyticsConfig);
        }
        if (instance.hasAgof()) {
            // applyConfig reruns AgofHelper.init, which sets AGOF up only if it isn't set up
            // already and the user has not opted out.
            AgofHelper.applyConfig(instance.application.getApplicationContext());
        }
    }

    /**
     * AGOF takes over from the IRL survey session, which runs only while AGOF is off.
     */
    public static void startAgof() {
        // The IRL session is terminated before the AGOF session call, so the two don't run
        // together.
        stopSession();
        AgofHelper.startSession();
    }

    public static void stopAgof(Activity activity, String appId) {
        AgofHelper.stopSession();
        // The reverse switch needs the activity and app id, because the IRL session is initialised
        // again before it starts.
        startSession(activity, appId);
    }


    public ReportingManager withAgof(AgofConfig agofConfig) {
        this.agofConfig = agofConfig;
        // AGOF is set up at once with the application context, so the helper never receives an
        // activity.
        AgofHelper.init(this.application.getApplicationContext(), this.agofConfig);

        return this;
    }

    public boolean hasAgof() {
        return this.agofConfig != null;
    }

    public boolean hasAnalytics() {
        return this.analyticsConfig != null;
    }

    public ReportingManager withLogging(boolean enabled) {
        loggingEnabled = enabled;
        RTLiLog.setEnabled(enabled);

        return this;
    }

    public ReportingManager withAnalytics(AnalyticsConfig analyticsConfig) {
        this.analyticsConfig = analyticsConfig;

        // AnalyticsHelper.init runs only when isEnabled() is false; otherwise the config is just
        // stored, and reportAnalytics drops analytics reports.
        if(!this.analyticsConfig.isEnabled()) {
            AnalyticsHelper.init(this.application.getApplicationContext(), this.analyticsConfig);
        }

        return this;
    }


    /**
     * reports a call to the analytics service
     */
    protected static void reportAnalytics(AnalyticsReportable r, boolean blocking) {
        // Reached only through report, which returns early when instance is null.
        if (instance.hasAnalytics()) {
            if (!instance.analyticsConfig.isEnabled()) {
                AnalyticsHelper.report(r, blocking);
            }
        } else {
            RTLiLog.warning("ReportingManager", "analytics is not initialized. provide a AnalyticsConfig object to {ReportingManager.withAnalytics()} to initialize");
        }
    }

    protected static void reportAgof(AgofReportable r, boolean blocking) {
        if (instance.hasAgof()) {
            AgofHelper.report(r, blocking);
        } else {
            RTLiLog.warning("ReportingManager", "agof is not initialized. provide a AgofConfig object to {ReportingManager.withAgof()} to initialize");
        }
    }

    /**
     * AGOF session hooks; they do nothing unless an AGOF config was set.
     */
    protected void onResume() {
        if(hasAgof()) {
            AgofHelper.startSession();
        }
    }

    protected void onPause() {
        if(hasAgof()) {
            AgofHelper.stopSession();
        }
    }

    private static void report(Reportable r, boolean blocking) {
        if(instance == null) {
            RTLiLog.warning("ReportingManager", "nothing was reported because the ReportingManager is NOT initialized");
            return;
        }

        // Example: a type implementing both AgofReportable and AnalyticsReportable passes both
        // checks and is reported once to each service; one implementing neither only logs the
        // warning.
        boolean inspected = false;
        if (r instanceof AgofReportable) {
            ReportingManager.reportAgof((AgofReportable) r, blocking);
            inspected = true;
        }

        if (r instanceof AnalyticsReportable) {
            ReportingManager.reportAnalytics((AnalyticsReportable) r, blocking);
            inspected = true;
        }

        if (!inspected) {
            RTLiLog.warning("ReportingManager", "nothing can be reported, you can safely remove the ReportingManager.report() call");
        }
    }
}
