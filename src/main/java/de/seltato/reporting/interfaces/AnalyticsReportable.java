/*
 * Base for analytics data, exposing the screen name that the event and screen writers set on the
 * tracker.
 */
package de.seltato.reporting.interfaces;

public interface AnalyticsReportable extends Reportable {

    String getTrackedScreenName();
}
