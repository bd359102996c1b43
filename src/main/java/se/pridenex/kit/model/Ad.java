package se.pridenex.kit.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.pridenex.kit.tracker.Trackable;

/**
 * An ad accepts only the tracking events present as keys in its map: impression and error, plus
 * whatever subclasses add.
 */
public class Ad extends Trackable {

    private String id;
    private String adSystem;
    private String inventoryType;
    private String adTitle;
    private List<Creative> creatives = new ArrayList<Creative>();
    private List<Companion> companions = new ArrayList<Companion>();

    /**
     * These keys must exist, even with empty lists, or Tracker reports the event as
     * invalidTrackingEvent.
     */
    public Ad() {
        super.trackingEvents.put("impression", new ArrayList<String>());
        super.trackingEvents.put("error", new ArrayList<String>());
    }

    public String getId() {
        return this.id;
    }

    /**
     * Callers get a read-only view.
     */
    public List<Creative> getCreatives() {
        return Collections.unmodifiableList(this.creatives);
    }

    public String getAdSystem() {
        return adSystem;
    }

    public String getInventoryType() {
        return inventoryType;
    }

    public String getAdTitle() {
        return adTitle;
    }
}
