/*
 * Owns nine condition subsystem watchers, all built in the constructor, and turns each filter into
 * hook or unhook calls on one or more of them. NETWORK also drives Bluetooth, and SYSTEM also
 * drives NFC and audio. The hooks set records which filters are active; unhook checks it, while
 * hook does not. getFullCondition is static and separate: it takes a one-time snapshot of seven
 * condition groups into a JSON object, whether or not any watcher is hooked.
 */
package com.norvavo.android.logic;

import android.content.Context;

import com.norvavo.android.conditions.BuildCondition;
import com.norvavo.android.conditions.audio.AudioConditionWatcher;
import com.norvavo.android.conditions.bluetooth.BluetoothConditionWatcher;
import com.norvavo.android.conditions.location.LocationCondition;
import com.norvavo.android.conditions.location.LocationConditionWatcher;
import com.norvavo.android.conditions.network.NetworkConditionWatcher;
import com.norvavo.android.conditions.network.NetworkingCondition;
import com.norvavo.android.conditions.nfc.NfcConditionWatcher;
import com.norvavo.android.conditions.power.PowerCondition;
import com.norvavo.android.conditions.power.PowerConditionWatcher;
import com.norvavo.android.conditions.screen.ScreenCondition;
import com.norvavo.android.conditions.screen.ScreenConditionWatcher;
import com.norvavo.android.conditions.system.SystemCondition;
import com.norvavo.android.conditions.system.SystemConditionWatcher;
import com.norvavo.android.conditions.telephony.TelephonyCondition;
import com.norvavo.android.conditions.telephony.TelephonyConditionWatcher;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration.Filter;

import java.util.EnumSet;

import org.json.JSONObject;

/**
 * Aggregates and manages condition watcher subsystems.
 */
public class ConditionWatcher {
    public static final String TAG = "ConditionWatcher";

    /**
     * Active filters. hook adds to it and unhook removes from it, and unhook and unhookAll both
     * rely on it.
     */
    private EnumSet<Filter> hooks;

    ScreenConditionWatcher screenConditionWatcher;
    PowerConditionWatcher powerConditionWatcher;
    TelephonyConditionWatcher telephonyConditionWatcher;
    SystemConditionWatcher systemConditionWatcher;
    LocationConditionWatcher locationConditionWatcher;
    NetworkConditionWatcher networkConditionWatcher;
    BluetoothConditionWatcher bluetoothConditionWatcher;
    NfcConditionWatcher nfcConditionWatcher;
    AudioConditionWatcher audioConditionWatcher;

    /**
     * Checks whether the condition with the input name is already hooked.
     *
     * @param filter input filter
     * @return true if the corresponding watcher is hooked, false otherwise
     */
    public boolean isHooked(Filter filter) {
        // This reads only the recorded set and does not ask the watchers themselves.
        return hooks.contains(filter);
    }

    public ConditionWatcher(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        hooks = EnumSet.noneOf(Filter.class);
        screenConditionWatcher = new ScreenConditionWatcher(context);
        powerConditionWatcher = new PowerConditionWatcher(context);
        telephonyConditionWatcher = new TelephonyConditionWatcher(context);
        systemConditionWatcher = new SystemConditionWatcher(context);
        // The location and Bluetooth watchers are built without the context; the other seven
        // receive it.
        locationConditionWatcher = new LocationConditionWatcher();
        networkConditionWatcher = new NetworkConditionWatcher(context);
        bluetoothConditionWatcher = new BluetoothConditionWatcher();
        nfcConditionWatcher = new NfcConditionWatcher(context);
        audioConditionWatcher = new AudioConditionWatcher(context);
    }

    /**
     * Activates the filter with the input name.
     *
     * @param filter input filter
     */
    public void hook(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Filter cannot be null");
        }
        // A filter with no case here hooks no watcher but is still recorded in hooks.
        switch (filter) {
            case SCREEN:
                screenConditionWatcher.hook();
            break;
            case POWER:
                powerConditionWatcher.hook();
            break;
            case LOCATION:
                locationConditionWatcher.hook();
            break;
            case NETWORK:
                networkConditionWatcher.hook();
                bluetoothConditionWatcher.hook();
            break;
            case TELEPHONY:
                telephonyConditionWatcher.hook();
            break;
            case SYSTEM:
                systemConditionWatcher.hook();
                nfcConditionWatcher.hook();
                audioConditionWatcher.hook();
            break;
        }
        // hooks is not read before this point, so hooking a filter again calls the watchers'
        // hook() again; the set itself keeps only one entry.
        hooks.add(filter);
    }

	/**
	 * Deactivates the watcher subsystem with input name.
	 * @param filter input filter
	 */
	public void unhook(Filter filter) {
		// A filter that is not recorded returns early after a log line, so repeated unhook calls
		// are harmless.
		if (!isHooked(filter)) {
			LibLog.log(TAG, "Attempted to unhook condition filter " + filter.toString() + " when it wasn't hooked");
			return;
		}

		switch (filter) {
			case SCREEN:
				screenConditionWatcher.unhook();
			break;
			case POWER:
				powerConditionWatcher.unhook();
			break;
			case LOCATION:
				locationConditionWatcher.unhook();
			break;
			case NETWORK:
				networkConditionWatcher.unhook();
				bluetoothConditionWatcher.unhook();
			break;
			case TELEPHONY:
				telephonyConditionWatcher.unhook();
			break;
			case SYSTEM:
				systemConditionWatcher.unhook();
                nfcConditionWatcher.unhook();
				audioConditionWatcher.unhook();
			break;
		}
		// Removal comes after the watchers are unhooked, so isHooked stays true until the
		// subsystems have stopped.
		hooks.remove(filter);
	}

    public void unhookAll() {
        LibLog.log(TAG, "Unhooking all condition watcher subsystems");
        // The loop walks the Filter.values() array rather than hooks, so removing entries inside
        // unhook does not change what is being iterated.
        for (Filter filter : Filter.values()) {
            if (isHooked(filter)) {
                unhook(filter);
            }
        }
        LibLog.log(TAG, "Unhooked all condition watcher subsystems");
    }

    /**
     * One-time condition update (initial or for an immediate log).
     *
     * @return the obtained condition
     */
    public static JSONObject getFullCondition() {
        // The context comes from the injector, so this works without any instance.
        Context context = DaggerInjector.get().getContext();
        JSONObject state = new JSONObject();
        LocationCondition locationCondition = new LocationCondition();
        // Each condition is acquired before toJson, so every section holds values read during this
        // call.
        locationCondition.acquire();
        // Each group is stored under its own key with JsonUtils.safePut, giving location,
        // networking, telephony, system, build, screen and power.
        JsonUtils.safePut(state, "location", locationCondition.toJson());
        NetworkingCondition networkingCondition = new NetworkingCondition();
        networkingCondition.acquire();
        JsonUtils.safePut(state, "networking", networkingCondition.toJson());
        TelephonyCondition telephonyCondition = new TelephonyCondition(context);
        telephonyCondition.acquire();
        JsonUtils.safePut(state, "telephony", telephonyCondition.toJson());
        SystemCondition systemCondition = new SystemCondition(context);
        systemCondition.acquire();
        JsonUtils.safePut(state, "system", systemCondition.toJson());
        BuildCondition buildCondition = new BuildCondition();
        buildCondition.acquire();
        JsonUtils.safePut(state, "build", buildCondition.toJson());
        ScreenCondition screenCondition = new ScreenCondition(context);
        screenCondition.acquire();
        JsonUtils.safePut(state, "screen", screenCondition.toJson());
        PowerCondition powerCondition = new PowerCondition(context);
        powerCondition.acquire();
        JsonUtils.safePut(state, "power", powerCondition.toJson());
        return state;
    }
}
