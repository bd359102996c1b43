/*
 * Listens for telephony changes and pushes each one to the client as a condition update under the
 * TELEPHONY filter. hook registers a single listener for service state, then tries to widen its
 * event mask with signal strength and cell location, skipping any event whose request throws
 * SecurityException. unhook clears the mask. Service-state changes report carrier and roaming.
 * Signal changes report a level, throttled to one report per 30 seconds, with the first interval
 * measured from construction.
 */
package com.norvavo.android.conditions.telephony;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import org.json.JSONObject;

public class TelephonyConditionWatcher {

    private static final String TAG = TelephonyConditionWatcher.class.getSimpleName();

    private static final int SIGNAL_LEVEL_REPORT_INTERVAL = 30; //sec
    Context context;
    TelephonyManager telephonyManager;

    /**
     * Time of the last signal report in milliseconds. It is set at construction, so any signal
     * update within 30 seconds of creating the watcher is dropped.
     */
    private long lastReportTime;

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            JSONObject telephonyJson = new JSONObject();

            JsonUtils.safePut(telephonyJson, "carrier", serviceState.getOperatorAlphaLong());
            JsonUtils.safePut(telephonyJson, "roaming", serviceState.getRoaming());

            //update top-level data
            JSONObject data = new JSONObject();
            JsonUtils.safePut(data, "telephony", telephonyJson);
            DaggerInjector.get().getAbstractClient().putCondition(data, BootstrapConfiguration.Filter.TELEPHONY);
        }

        @Override
        public void onSignalStrengthChanged(int asu) {
            long now = System.currentTimeMillis();
            // With the 30-second interval, an update 12,000 ms after the last report is dropped,
            // while one exactly 30,000 ms after it is sent.
            if (now - lastReportTime < SIGNAL_LEVEL_REPORT_INTERVAL * 1000) {
                return;
            }

            lastReportTime = now;
            JSONObject telephonyJson = new JSONObject();

            JsonUtils.safePut(telephonyJson, "signal-level", asu);

            JSONObject data = new JSONObject();
            JsonUtils.safePut(data, "telephony", telephonyJson);

            DaggerInjector.get().getAbstractClient().putCondition(data, BootstrapConfiguration.Filter.TELEPHONY);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // The newer callback forwards the GSM strength value through the same throttled path.
            onSignalStrengthChanged(signalStrength.getGsmSignalStrength());
        }
    };

    public TelephonyConditionWatcher(Context ctx) {
        context = ctx;
        telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        lastReportTime = System.currentTimeMillis();
    }

    public void hook() {
        // each listen() call replaces the previous event mask, so the granted events are accumulated
        int events = PhoneStateListener.LISTEN_SERVICE_STATE;
        telephonyManager.listen(phoneStateListener, events);

        try {
            telephonyManager.listen(phoneStateListener, events | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
            // The bit is added only if listen did not throw, so the cell-location request below
            // does not repeat a denied event.
            events |= PhoneStateListener.LISTEN_SIGNAL_STRENGTH;
        }
        catch (SecurityException e) {
            LibLog.log(TAG, "Permission denied for requesting singnal strength updates (READ_PHONE_STATE)");
        }

        try {
            telephonyManager.listen(phoneStateListener, events | PhoneStateListener.LISTEN_CELL_LOCATION);
        }
        catch (SecurityException e) {
            LibLog.log(TAG, "Permission denied for requesting cell location updates (ACCESS_COARSE_LOCATION)");
        }
    }

    public void unhook() {
        // LISTEN_NONE stops all callbacks for this listener.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
}
