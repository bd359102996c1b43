/*
 * Gathers a snapshot of the device's telephony state into one JSON object, which acquire fills and
 * toJson hands back. The constructor stores the context and has the injector set the
 * configuration, telephony manager, preferences store and package manager fields, so every fetch
 * step relies on injection having happened first. acquire runs the general, medium, network-type
 * and SIM steps in order, each writing keys into the shared telephonyJson. Identifiers such as
 * carrier, device id, phone type and SIM details are added only when the configured mode is QA.
 * Repeated acquire calls write into the same object rather than a fresh one.
 */
package com.norvavo.android.conditions.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.PreferencesStore;

import ext.javax.inject.Inject;

import org.json.JSONObject;

public class TelephonyCondition implements ConditionModel {

    @Inject
    Configuration configuration;

    @Inject
    TelephonyManager telephonyManager;

    @Inject
    PreferencesStore preferencesStore;

    @Inject
    PackageManager packageManager;

    /**
     * Created once per instance and filled in place, so toJson returns the live object that later
     * acquire calls keep changing.
     */
    JSONObject telephonyJson = new JSONObject();

    Context context;

    public TelephonyCondition(Context context) {
        this.context = context;
        // Injection runs inside the constructor, so the @Inject fields are set before any fetch
        // method can be called; until this line they are null.
        DaggerInjector.get().inject(this);
    }

    /**
     * Carrier name, numeric operator code and device id are recorded only in QA mode, while
     * roaming is recorded in every mode.
     */
    protected void fetchGeneralInfo() {

        if (configuration.mode == Applause.Mode.QA) {
            JsonUtils.safePut(telephonyJson, "carrier", telephonyManager.getNetworkOperatorName());
            JsonUtils.safePut(telephonyJson, "carrier-id", telephonyManager.getNetworkOperator());
            JsonUtils.safePut(telephonyJson, "device-id", preferencesStore.getDeviceId());
        }

        JsonUtils.safePut(telephonyJson, "roaming", telephonyManager.isNetworkRoaming());
    }

    private void fetchMedium() {
        int type = telephonyManager.getPhoneType();
        String val;

        switch (type) {
            case TelephonyManager.PHONE_TYPE_GSM:
                val = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                val = "CDMA";
                break;
            default:
                // Any other phone type, such as PHONE_TYPE_NONE on a device without a radio, is
                // kept with its raw number; for example, 0 gives "unidentified (0)".
                val = "unidentified (" + type + ")";
                break;
        }

        JsonUtils.safePut(telephonyJson, "medium", val);
    }

    /**
     * Maps the current data network type to a label. Types not listed in the switch, such as HSPA,
     * become "unidentified (n)" with the raw code.
     */
    private void fetchNetworkType() {
        int type = telephonyManager.getNetworkType();
        String val;

        switch (type) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                val = "unknown";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                val = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                val = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                val = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                val = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                val = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                val = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                val = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                val = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                val = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                val = "LTE";
                break;
            default:
                val = "unidentified (" + type + ")";
                break;
        }

        JsonUtils.safePut(telephonyJson, "network-type", val);
    }

    private void fetchSimCardInfo() {
        JSONObject simCardInfo = new JSONObject();
        // The sim object is attached first and filled afterwards, so the later puts into
        // simCardInfo reach the result only through this shared reference.
        JsonUtils.safePut(telephonyJson, "sim", simCardInfo);

        if (configuration.mode == Applause.Mode.QA) {
            // In QA mode the state label is always written, but the serial number and provider are
            // read only when the SIM reports SIM_STATE_READY.
            if (fetchSimCardState(simCardInfo) == TelephonyManager.SIM_STATE_READY) {
                fetchReadySimCardInfo(simCardInfo);
            }
        }

        // Country ISO is recorded in every mode and whatever the SIM state, so outside QA mode
        // this is the only key the sim object gets.
        JsonUtils.safePut(simCardInfo, "country", telephonyManager.getSimCountryIso());
    }

    /**
     * Writes a readable state label into simCardInfo and returns the raw state, so the caller can
     * decide whether to read further.
     */
    private int fetchSimCardState(JSONObject simCardInfo) {
        int state = telephonyManager.getSimState();
        String val;

        switch (state) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                val = "unknown";
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                val = "absent";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                val = "locked (PIN required)";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                val = "locked (PUK required)";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                val = "locked (network PIN required)";
                break;
            case TelephonyManager.SIM_STATE_READY:
                val = "ready";
                break;
            default:
                val = "unidentified (" + state + ")";
                break;
        }

        JsonUtils.safePut(simCardInfo, "state", val);
        return state;
    }

    private void fetchReadySimCardInfo(JSONObject simCardInfo) {
        String packageName = context.getPackageName();

        // The serial number and operator are read only when READ_PHONE_STATE has been granted to
        // this package; otherwise id and provider are simply left out.
        if (packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, packageName) == PackageManager.PERMISSION_GRANTED) {
            String id = telephonyManager.getSimSerialNumber();
            // Combines the operator name and numeric code; for example, name X and code 12345 give
            // "X (12345)".
            String provider = telephonyManager.getSimOperatorName() + " (" + telephonyManager.getSimOperator() + ")";

            JsonUtils.safePut(simCardInfo, "id", id);
            JsonUtils.safePut(simCardInfo, "provider", provider);
        }
    }

    @Override
    public void acquire() {
        fetchGeneralInfo();

        // Phone type is reported only in QA mode, while network type and SIM info follow in every
        // mode.
        if (configuration.mode == Applause.Mode.QA) {
            fetchMedium();
        }

        fetchNetworkType();
        fetchSimCardInfo();
    }

    @Override
    public JSONObject toJson() {
        return telephonyJson;
    }
}
