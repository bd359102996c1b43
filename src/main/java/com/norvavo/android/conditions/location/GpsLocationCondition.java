package com.norvavo.android.conditions.location;

import android.location.Location;
import android.location.LocationManager;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.protocol.JsonUtils;

import ext.javax.inject.Inject;

import org.json.JSONObject;

/**
 * The device's position as the location providers last knew it. QA mode sends the coordinates;
 * other modes send only the provider and the accuracy.
 */
public class GpsLocationCondition implements ConditionModel {
    @Inject Configuration configuration;
    @Inject LocationManager locationManager;

    Location location;

    @Override
    public void acquire() {
        // Cleared first, so a scan that finds nothing, or has no permission, reports no fix rather
        // than an older one.
        location = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // The most recent fix of all enabled providers wins.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // No location permission: nothing is known.
        }
    }

    /**
     * Lets a pushed fix stand in for a scan.
     */
    void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // With no fix the result is an empty object.
        if (location == null) {
            return json;
        }
        JsonUtils.safePut(json, "provider", location.getProvider());
        JsonUtils.safePut(json, "accuracy", location.getAccuracy());
        if (configuration.mode == Applause.Mode.QA) {
            JsonUtils.safePut(json, "latitude", location.getLatitude());
            JsonUtils.safePut(json, "longitude", location.getLongitude());
            JsonUtils.safePut(json, "altitude", location.getAltitude());
            // The time is in milliseconds since the epoch, in UTC.
            JsonUtils.safePut(json, "timestamp", location.getTime());
        }
        return json;
    }
}
