/*
 * Sends a screen-view hit carrying campaign parameters parsed from the reportable's campaign
 * string, setting the tracker's screen name first when one is given; report is write with reset
 * false.
 */
package de.seltato.reporting.writer;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.seltato.reporting.interfaces.AnalyticsCampaignReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

/**
 * Sends campaign data as a screen view hit on the given tracker.
 */
public class AnalyticsCampaignWriter extends Writer {

    private final Tracker tracker;

    public AnalyticsCampaignWriter(Tracker tracker) {
        this.tracker = tracker;
    }

    public void report(Reportable reportable) {
        write(reportable, false);
    }

    @Override
    public void write(Reportable reportable, boolean reset) {
        // The reset flag is ignored; a Reportable that is not an AnalyticsCampaignReportable
        // throws ClassCastException here, while null passes the cast and is skipped.
        sendCampaign((AnalyticsCampaignReportable) reportable);
    }

    private void sendCampaign(AnalyticsCampaignReportable reportable) {
        if (reportable != null) {
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

            // A null screen name leaves whatever screen name the tracker already holds for this
            // hit.
            if (reportable.getScreenName() != null) {
                tracker.setScreenName(reportable.getScreenName());
            }

            builder.setCampaignParamsFromUrl(reportable.getCampaignData());

            RTLiLog.info(AnalyticsCampaignWriter.class.getSimpleName(), "GAV: [CAMPAIGN_DATA= " + reportable.getCampaignData() + " / SCREEN_NAME= " + reportable.getScreenName() + "]");

            tracker.send(builder.build());
        }
    }
}
