/*
 * Campaign hit data for AnalyticsCampaignWriter: the campaign string and an optional screen name.
 */
package de.seltato.reporting.interfaces;

public interface AnalyticsCampaignReportable extends AnalyticsReportable {

    String getCampaignData();

    String getScreenName();
}
