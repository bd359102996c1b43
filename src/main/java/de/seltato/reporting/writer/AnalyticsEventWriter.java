/*
 * Builds and sends a Google Analytics event hit from an AnalyticsEventReportable. The hit carries
 * category, action, label and value, every durable custom dimension from AnalyticsConfig, and, for
 * an AnalyticsEventDimensionsReportable, its own per-event dimensions. Both dimension sets share
 * one index space, so an event index already used by the config aborts the hit with
 * CustomDimensionException. Each sent hit is also logged with both dimension lists.
 */
package de.seltato.reporting.writer;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.seltato.reporting.config.AnalyticsConfig;
import de.seltato.reporting.config.analytics.CustomDimension;
import de.seltato.reporting.exception.CustomDimensionException;
import de.seltato.reporting.interfaces.AnalyticsEventDimensionsReportable;
import de.seltato.reporting.interfaces.AnalyticsEventReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnalyticsEventWriter extends Writer {

    private final Tracker tracker;
    private final AnalyticsConfig config;

    public AnalyticsEventWriter(Tracker tracker, AnalyticsConfig config) {
        this.tracker = tracker;
        this.config = config;
    }

    @Override
    public void write(Reportable reportable, boolean reset) {
        // Casting null succeeds and the hit is then dropped in sendEvent; any other Reportable
        // type throws ClassCastException; reset is ignored.
        sendEvent((AnalyticsEventReportable) reportable);
    }

    private void sendEvent(AnalyticsEventReportable eventReportable) {

        if (eventReportable == null) {
            return;
        }

        // Without a tracker the whole hit is skipped silently, and the config dimensions are never
        // read.
        if (tracker != null) {
            // Screen name is tracker state, so a null name leaves the previous one in place for
            // this and later hits.
            if (eventReportable.getTrackedScreenName() != null) {
                tracker.setScreenName(eventReportable.getTrackedScreenName());
            }

            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(eventReportable.getCategory())
                    .setAction(eventReportable.getAction())
                    .setLabel(eventReportable.getLabel())
                    .setValue(eventReportable.getValue());

            // Records every index already placed on the builder so that event dimensions can be
            // checked against the config ones.
            Set<Integer> usedIndices = new HashSet<>();
            Map<Integer, CustomDimension> customDimensions = config.getCustomDimensions();

            StringBuffer buffer = new StringBuffer();
            // Iterates in HashMap order, so log entries are not sorted; each value is read from
            // its CustomDimension at send time.
            for (Integer index : customDimensions.keySet()) {
                CustomDimension dimension = customDimensions.get(index);
                String value = dimension.getValue();
                builder.setCustomDimension(index, value);
                usedIndices.add(index);

                buffer.append("cd").append(index).append("=").append(value).append(", ");
            }

            StringBuilder overrideBuilder = new StringBuilder();
            if (eventReportable instanceof AnalyticsEventDimensionsReportable) {
                Map<Integer, String> eventDimensions = ((AnalyticsEventDimensionsReportable) eventReportable).getCustomDimensions();
                for (Integer dimensionPosition : eventDimensions.keySet()) {
                    // Example: config indices {1, 3} with event indices {2} gives cd1, cd2, cd3;
                    // event index 3 throws here, and the tracker gets no hit.
                    if (usedIndices.contains(dimensionPosition)) {
                        throw new CustomDimensionException("Positions of durable dimensions and AnalyticsScreenDimensionsReportable collide - (see: http://i.imgur.com/xgz9nkR.gif)");
                    } else {
                        builder.setCustomDimension(dimensionPosition, eventDimensions.get(dimensionPosition));
                        overrideBuilder.append("cd").append(dimensionPosition).append("=").append(eventDimensions.get(dimensionPosition)).append(", ");
                        usedIndices.add(dimensionPosition);
                    }
                }
            }


            RTLiLog.info(AnalyticsEventWriter.class.getSimpleName(), "GAV: ["
                    + "CATEGORY= " + eventReportable.getCategory()
                    + " / ACTION= " + eventReportable.getAction()
                    + " / LABEL= " + eventReportable.getLabel()
                    + " / VALUE= " + eventReportable.getValue()
                    + " CUSTOM-DIMENSION[D]= " + buffer.toString()
                    + " CUSTOM-DIMENSION[OTS]= " + overrideBuilder.toString()
                    + "]");

            tracker.send(builder.build());
        }
    }
}
