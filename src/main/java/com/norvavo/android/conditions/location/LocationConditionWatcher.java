package com.norvavo.android.conditions.location;

import android.Manifest;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import ext.javax.inject.Inject;

import org.json.JSONObject;

/**
 * While hooked, reports each new location fix, with the serving cell, to the client.
 */
public class LocationConditionWatcher {
    /**
     * At most one fix a minute, and only after moving 100 m.
     */
    static final long MIN_TIME = 60000L;
    static final float MIN_DISTANCE = 100f;

    @Inject LocationManager locationManager;
    @Inject TelephonyManager telephonyManager;
    @Inject ManifestProvider manifestProvider;
    @Inject Handler handler;

    final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Each fix gets a fresh condition. gps takes the pushed location rather than scanning,
            // while the cell is read now.
            LocationCondition condition = new LocationCondition();
            condition.gps.setLocation(location);
            condition.cell.acquire();
            JSONObject data = new JSONObject();
            JsonUtils.safePut(data, "location", condition.toJson());
            // The payload looks like {"location": {"gps": {...}, "cell": {...}}}.
            DaggerInjector.get().getAbstractClient().putCondition(data, BootstrapConfiguration.Filter.LOCATION);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationConditionWatcher() {
        DaggerInjector.get().inject(this);
    }

    /**
     * Listens to every enabled provider; without a location permission nothing is watched.
     */
    public void hook() {
        // Either the fine or the coarse permission is enough.
        if (!manifestProvider.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !manifestProvider.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LibLog.log("Permission denied for reading location (ACCESS_COARSE_LOCATION)");
            return;
        }
        try {
            // Only providers enabled at hook time are watched. One enabled later is not, since
            // onProviderEnabled does nothing.
            for (String provider : locationManager.getProviders(true)) {
                // Fixes are delivered on the handler's looper.
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener, handler.getLooper());
            }
        } catch (SecurityException e) {
            LibLog.log("LocationConditionWatcher", "Location updates refused", e);
        }
    }

    public void unhook() {
        // Removes this listener from every provider it was registered with.
        locationManager.removeUpdates(listener);
    }
}
