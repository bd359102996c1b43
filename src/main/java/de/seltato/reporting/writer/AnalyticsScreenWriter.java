/*
 * Builds and sends a Google Analytics screen-view hit. The tracker's screen name is set from the
 * reportable, then every durable custom dimension from AnalyticsConfig is added, followed by the
 * per-screen dimensions when the reportable is an AnalyticsScreenDimensionsReportable. An index
 * present in both sets throws CustomDimensionException before anything is sent. The hit's screen
 * name and both dimension lists are logged just before sending.
 */
package de.seltato.reporting.writer;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.config.analytics.CustomDimension;
import de.seltato.reporting.exception.CustomDimensionException;
import de.seltato.reporting.interfaces.AnalyticsScreenDimensionsReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnalyticsScreenWriter extends Writer {

    private final Tracker tracker;
    private final AnalyticsConfig config;

    public AnalyticsScreenWriter(Tracker tracker, AnalyticsConfig config) {
        this.tracker = tracker;
        this.config = config;
    }

    @Override
    public void write(Reportable reportable, boolean reset) {
        // A null reportable passes the cast and returns early in sendScreen; any other Reportable
        // type throws ClassCastException.
        sendScreen((AnalyticsScreenReportable) reportable, false);
    }

    private void sendScreen(AnalyticsScreenReportable reportable, boolean reset) {

        if (reportable == null) {
            return;
        }

        // The name is set unconditionally, so a null name is written to the tracker too, unlike in
        // the event writer.
        tracker.setScreenName(reportable.getTrackedScreenName());
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        Set<Integer> usedIndices = new HashSet<>();

        Map<Integer, CustomDimension> customDimensions = config.getCustomDimensions();

        StringBuffer buffer = new StringBuffer();
        // Durable dimensions go first and fill usedIndices; values come from each CustomDimension
        // at send time, in HashMap order.
        for (Integer index : customDimensions.keySet()) {
            CustomDimension dimension = customDimensions.get(index);
            String value = dimension.getValue();
            builder.setCustomDimension(index, value);
            usedIndices.add(index);

            buffer.append("cd").append(index).append("=").append(value).append(", ");
        }

        StringBuilder overrideBuilder = new StringBuilder();
        if (reportable instanceof AnalyticsScreenDimensionsReportable) {
            Map<Integer, String> screenDimensions = ((AnalyticsScreenDimensionsReportable) reportable).getScreenDimensions();
            for (Integer dimensionPosition : screenDimensions.keySet()) {
                // Example: config {1, 3} and screen {2} sends cd1, cd2, cd3; screen key 3 throws
                // here, after the screen name was already set on the tracker.
                if (usedIndices.contains(dimensionPosition)) {
                    throw new CustomDimensionException("Positions of durable dimensions and AnalyticsScreenDimensionsReportable collide - (see: http://i.imgur.com/xgz9nkR.gif)");
                } else {
                    builder.setCustomDimension(dimensionPosition, screenDimensions.get(dimensionPosition));
                    overrideBuilder.append("cd").append(dimensionPosition).append("=").append(screenDimensions.get(dimensionPosition)).append(", ");
                    usedIndices.add(dimensionPosition);
                }
            }
        }

        RTLiLog.info(AnalyticsScreenWriter.class.getSimpleName(), "GAV: ["
                + "SCREENNAME= " + reportable.getTrackedScreenName()
                + " CUSTOM-DIMENSION[D]= " + buffer.toString()
                + " CUSTOM-DIMENSION[S]= " + overrideBuilder.toString()
                + "]");

        tracker.send(builder.build());
    }
}
