/*
 * Wraps Google Analytics in static state: init builds a tracker from the config's XML resource,
 * applies the stored opt-out flag, and creates one writer each for events, screens and campaigns.
 * report routes each reportable to the writer matching its type. optIn and optOut store or clear a
 * preference flag and, once a config is known, rerun init so GoogleAnalytics picks up the new
 * flag. Each init replaces the tracker and all three writers.
 */
package de.seltato.reporting;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.interfaces.AnalyticsCampaignReportable;
import de.seltato.reporting.interfaces.AnalyticsEventReportable;
import de.seltato.reporting.interfaces.AnalyticsReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;
import de.seltato.reporting.writer.AnalyticsCampaignWriter;
import de.seltato.reporting.writer.AnalyticsEventWriter;
import de.seltato.reporting.writer.AnalyticsScreenWriter;
import de.seltato.reporting.writer.VoidWriter;
import de.seltato.reporting.writer.Writer;
import de.seltato.utils.RTLiLog;
import de.seltato.utils.RTLiUtils;

public final class AnalyticsHelper {

    private static Tracker tracker;
    private static AnalyticsConfig config;
    /**
     * Event writer; a VoidWriter until init runs.
     */
    private static Writer writer = new VoidWriter();
    private static AnalyticsScreenWriter screenWriter;
    private static AnalyticsCampaignWriter campaignWriter;
    private static boolean initialized;


    public static void init(Context context, AnalyticsConfig config) {

        AnalyticsHelper.config = config;

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // The stored flag reaches GoogleAnalytics only here, so a changed flag takes effect on the
        // next init.
        analytics.setAppOptOut(AnalyticsHelper.isOptedOut(context));

        tracker = analytics.newTracker(config.getXmlRes());

        // A tracking id from the config becomes the user id on the new tracker; setUserId also
        // writes it back into the config.
        if(config.getTrackingId() != null) {
            setUserId(config.getTrackingId());
        }

        // Advertising id collection and IP anonymisation are set on every tracker that init
        // creates.
        tracker.enableAdvertisingIdCollection(true);
        tracker.setAnonymizeIp(true);

        writer = new AnalyticsEventWriter(tracker, config);
        screenWriter = new AnalyticsScreenWriter(tracker, config);
        campaignWriter = new AnalyticsCampaignWriter(tracker);

        initialized = true;
    }

    /**
     * Activates to OPT OUT of all analytics reports
     */
    public static void optOut(Context context) {
        RTLiUtils.getPreferences(context, "SP_AnalyticsHelper").edit().putBoolean("optOutActive_analytics", true).commit();
        RTLiLog.info("AnalyticsHelper", "Analytics OptOut is enabled: reporting to /dev/null");

        // Rerunning init pushes the new opt-out flag into GoogleAnalytics; this only happens once
        // init has run earlier, otherwise the stored flag is read by the first init.
        if (config != null) {
            AnalyticsHelper.init(context, config);
        }
    }

    public static void optIn(Context context) {
        RTLiUtils.getPreferences(context, "SP_AnalyticsHelper").edit().remove("optOutActive_analytics").commit();
        RTLiLog.info("AnalyticsHelper", "Analytics OptOut is disabled: delegating reports to GAV4");

        if (config != null) {
            AnalyticsHelper.init(context, config);
        }
    }

    public static boolean isEnabled(Context context) {
        return !isOptedOut(context);
    }

    public static void enable(Context context) {
        optIn(context);
    }

    public static void disable(Context context) {
        optOut(context);
    }

    public static void report(AnalyticsReportable reportable, boolean blocking) {
        // Checks run in the order event, screen, campaign; a reportable implementing several of
        // these goes only to the first match, and one matching none is ignored.
        if(reportable instanceof AnalyticsEventReportable) {
            writer.write(reportable, blocking);
        } else if (reportable instanceof AnalyticsScreenReportable) {
            screenWriter.write(reportable, blocking);
        } else if (reportable instanceof AnalyticsCampaignReportable) {
            campaignWriter.report(reportable);
        }
    }


    public static boolean isOptedOut(Context context) {
        return RTLiUtils.getPreferences(context, "SP_AnalyticsHelper").getBoolean("optOutActive_analytics", false);
    }

    /**
     * Needs init to have run, since it uses both config and tracker; "&uid" is the tracker's user
     * id field.
     */
    public static void setUserId(String id) {
        config.setTrackingId(id);

        tracker.set("&uid", id);
    }
}
