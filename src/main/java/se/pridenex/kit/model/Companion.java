/*
 * A non-linear creative that also carries zone, size and resource data, with its own reduced set
 * of trackable events.
 */
package se.pridenex.kit.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Companion extends NonLinearCreative {
    // membervariabler
    private String companionId;
    private String zoneId;
    private double height;
    private double width;
    /**
     * The tag name of the resource element, e.g. StaticResource.
     */
    private String resourceType;
    private String resource;
    private String mimeType;

    /**
     * Replacing the map built by Creative leaves only clickThrough and creativeView, so
     * trackCreative rejects an event such as "start" on a companion as invalidTrackingEvent.
     */
    public Companion() {
        super.trackingEvents = new HashMap<String, List<String>>();
        super.trackingEvents.put("clickThrough", new ArrayList<String>());
        super.trackingEvents.put("creativeView", new ArrayList<String>());
    }

    public String getCompanionId() {
        return this.companionId;
    }
}
