/*
 * Gives each tracked object a random UUID at construction and a map from event name to tracking
 * URIs. Subclasses fill the map, and getTrackingEvents returns a read-only view of it.
 */
package se.pridenex.kit.tracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class Trackable {

    private UUID uniqueId = UUID.randomUUID();
    protected Map<String, List<String>> trackingEvents = new HashMap<String, List<String>>();

    public Map<String, List<String>> getTrackingEvents() {
        return Collections.unmodifiableMap(this.trackingEvents);
    }

    public UUID getUniqueId() {
        return this.uniqueId;
    }
}
