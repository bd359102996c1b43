package se.pridenex.kit.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Companion extends NonLinearCreative {
    // membervariabler
    private String id;

    public Companion() {
        // Replaces the map built by Creative, so a companion accepts only clickThrough and
        // creativeView.
        super.trackingEvents = new HashMap<String, List<String>>();
        super.trackingEvents.put("clickThrough", new ArrayList<String>());
        super.trackingEvents.put("creativeView", new ArrayList<String>());
    }

    public String getCompanionId() {
        return this.id;
    }
}
