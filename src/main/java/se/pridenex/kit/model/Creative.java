/*
 * Base type for an ad's creatives. Each instance gets a random uniqueId from Trackable and a
 * tracking map seeded with empty URI lists for seventeen event names. Tracker.trackCreative
 * accepts only those names, and it looks up the owning ad through getAd.
 */
package se.pridenex.kit.model;

import java.util.ArrayList;

import se.pridenex.kit.tracker.Trackable;

public abstract class Creative extends Trackable {

    private String id;
    private double duration;
    /**
     * trackCreative passes this to isTracked, which calls getUniqueId on it, so it must be set
     * before a creative is tracked.
     */
    private Ad parent;
    private int sequence;

    /**
     * Subclasses may replace this map, as Companion does, which drops every key added here.
     */
    public Creative() {
        super.trackingEvents.put("acceptInvitation", new ArrayList<String>());
        super.trackingEvents.put("clickThrough", new ArrayList<String>());
        super.trackingEvents.put("close", new ArrayList<String>());
        super.trackingEvents.put("collapse", new ArrayList<String>());
        super.trackingEvents.put("complete", new ArrayList<String>());
        super.trackingEvents.put("creativeView", new ArrayList<String>());
        super.trackingEvents.put("expand", new ArrayList<String>());
        super.trackingEvents.put("firstQuartile", new ArrayList<String>());
        super.trackingEvents.put("fullscreen", new ArrayList<String>());
        super.trackingEvents.put("midpoint", new ArrayList<String>());
        super.trackingEvents.put("mute", new ArrayList<String>());
        super.trackingEvents.put("pause", new ArrayList<String>());
        super.trackingEvents.put("resume", new ArrayList<String>());
        super.trackingEvents.put("rewind", new ArrayList<String>());
        super.trackingEvents.put("start", new ArrayList<String>());
        super.trackingEvents.put("thirdQuartile", new ArrayList<String>());
        super.trackingEvents.put("unmute", new ArrayList<String>());
    }

    public String getId() {
        return this.id;
    }

    public double getDuration() {
        return this.duration;
    }

    public Ad getAd() {
        return this.parent;
    }

    public int getSequence() {
        return this.sequence;
    }
}
