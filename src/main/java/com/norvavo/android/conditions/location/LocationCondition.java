package com.norvavo.android.conditions.location;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

/**
 * The position of the device: the last location fix and the serving cell.
 */
public class LocationCondition implements ConditionModel {
    final GpsLocationCondition gps = new GpsLocationCondition();
    final CellLocationCondition cell = new CellLocationCondition();

    public LocationCondition() {
        // Injected here, so both parts have their managers and configuration before the first
        // acquire.
        DaggerInjector.get().inject(gps);
        DaggerInjector.get().inject(cell);
    }

    @Override
    public void acquire() {
        gps.acquire();
        cell.acquire();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Both keys are always present, though either may hold an empty object.
        JsonUtils.safePut(json, "gps", gps.toJson());
        JsonUtils.safePut(json, "cell", cell.toJson());
        return json;
    }
}
