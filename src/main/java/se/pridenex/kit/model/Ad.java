/*
 * Holds one ad's identifiers, type, variant, creatives and companions, and gives it the uniqueId
 * and tracking-event map it inherits from Trackable. Tracker.trackAd reads this object through
 * getUniqueId, getTrackingEvents and getInventoryType.
 */
package se.pridenex.kit.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.pridenex.kit.tracker.Trackable;

public class Ad extends Trackable {

    private String id;
    private String adSystem;
    /**
     * The AdInfo format, or "inventory" for an ad without an id.
     */
    private String type;
    private String adTitle;
    private String goalId;
    private String campaignId;
    private String customId;
    private String customGoalId;
    private String customCampaignId;
    /**
     * "sponsor" or "normal".
     */
    private String variant;
    private List<Creative> creatives = new ArrayList<Creative>();
    private List<Companion> companions = new ArrayList<Companion>();

    /**
     * trackAd reports invalidTrackingEvent for any event that is not a key of this map, so only
     * "impression" and "error" can be tracked on an ad.
     */
    public Ad() {
        super.trackingEvents.put("impression", new ArrayList<String>());
        super.trackingEvents.put("error", new ArrayList<String>());
    }

    public String getAdId() {
        return this.id;
    }

    /**
     * The view is read-only but not a copy, so later changes to the internal list show through it.
     */
    public List<Creative> getCreatives() {
        return Collections.unmodifiableList(this.creatives);
    }

    public String getAdSystem() {
        return adSystem;
    }

    public String getInventoryType() {
        return type;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getVariant() {
        return variant;
    }

    public String getAdTitle() {
        return adTitle;
    }
}
