/*
 * Settings for the analytics writers: an XML resource id fixed at construction, a tracking id, an
 * enabled flag and durable custom dimensions keyed by index.
 */
package de.seltato.reporting.config;

import android.support.annotation.XmlRes;

import de.seltato.reporting.config.analytics.CustomDimension;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsConfig {

    @XmlRes
    private final int xmlRes;

    /**
     * The getter returns this map itself, so the writers holding this config put every entry on
     * each event or screen hit.
     */
    private Map<Integer, CustomDimension> customDimensions = new HashMap<>();

    private String trackingId;

    private boolean enabled;

    public AnalyticsConfig(@XmlRes int xmlRes) {
        this.xmlRes = xmlRes;
    }

    public int getXmlRes() {
        return xmlRes;
    }

    public Map<Integer, CustomDimension> getCustomDimensions() {
        return customDimensions;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
