package com.norvavo.android.conditions.location;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.protocol.JsonUtils;

import ext.javax.inject.Inject;

import org.json.JSONObject;

/**
 * The cell the device is served by; only QA mode reports it.
 */
public class CellLocationCondition implements ConditionModel {
    @Inject TelephonyManager telephonyManager;
    @Inject Configuration configuration;

    /**
     * Starts empty, so toJson before the first acquire gives {} rather than null.
     */
    JSONObject cellJson = new JSONObject();

    @Override
    public void acquire() {
        // Replaced first, so a call outside QA mode or without permission leaves an empty object
        // instead of the previous cell.
        cellJson = new JSONObject();
        if (configuration.mode != Applause.Mode.QA) {
            return;
        }
        CellLocation cell;
        try {
            cell = telephonyManager.getCellLocation();
        } catch (SecurityException e) {
            // No location permission: no cell is reported.
            return;
        }
        // A null cell or any other cell type leaves the object empty.
        if (cell instanceof GsmCellLocation) {
            JsonUtils.safePut(cellJson, "cid", ((GsmCellLocation) cell).getCid());
            JsonUtils.safePut(cellJson, "lac", ((GsmCellLocation) cell).getLac());
        } else if (cell instanceof CdmaCellLocation) {
            JsonUtils.safePut(cellJson, "base-station-id", ((CdmaCellLocation) cell).getBaseStationId());
            JsonUtils.safePut(cellJson, "network-id", ((CdmaCellLocation) cell).getNetworkId());
            JsonUtils.safePut(cellJson, "system-id", ((CdmaCellLocation) cell).getSystemId());
        }
    }

    @Override
    public JSONObject toJson() {
        // The object is returned as is, not a copy. The next acquire replaces it rather than
        // changing it.
        return cellJson;
    }
}
