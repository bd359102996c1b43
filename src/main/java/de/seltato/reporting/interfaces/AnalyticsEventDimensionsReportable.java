package de.seltato.reporting.interfaces;

import java.util.Map;

/**
 * Interface that provide access to the 'custom dimension' during tracking event in GA.
 */
public interface AnalyticsEventDimensionsReportable extends AnalyticsEventReportable {

    /**
     * Map of the 'custom dimensions' as an key-value pair with an key of type integer.
     *
     * @return 'custom dimensions'
     */
    Map<Integer, String> getCustomDimensions();
}
