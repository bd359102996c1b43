package de.seltato.reporting.interfaces;

/**
 * Measuring screen views is very similar to tracking a webpage view, except it also has the ability
 * to measure transitions between different areas within an app. Tracking screen views is essential
 * for Analytics, as it provides the means for calculating other metrics, such as bounce rates.
 */
public interface AnalyticsScreenReportable extends AnalyticsReportable {

    /**
     * The screen name. Screen names can be any word or phrase useful for identifying the name of
     * the screen being tracked. For example: main menu, or weather conditions. This value is
     * typically the same value as the name of the Activity associated with the screen being tracked,
     * but doesn't have to be.
     *
     * @return the screen Name
     */
    @Override
    String getTrackedScreenName();
}
