package com.norvavo.android.conditions.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Utils;

import ext.javax.inject.Inject;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * On a bond-state change, sends every bonded device under
 * networking/interfaces/bluetooth/medium/paired-devices. The changed device goes last and carries
 * its old and new bond states.
 */
public class BluetoothConditionWatcher extends BroadcastReceiver {
    @Inject Context context;
    BluetoothAdapter bluetoothAdapter;

    public BluetoothConditionWatcher() {
        DaggerInjector.get().inject(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * With no adapter this returns an empty set, so only the changed device is sent.
     */
    Set<BluetoothDevice> getBondedDevices() {
        if (bluetoothAdapter == null) {
            return new HashSet<>();
        }
        return bluetoothAdapter.getBondedDevices();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            JSONArray deviceArray = new JSONArray();
            // The changed device is skipped here so that it appears only once, with the state keys
            // added below.
            for (BluetoothDevice otherdevice : getBondedDevices()) {
                if (!otherdevice.equals(device)) {
                    deviceArray.put(BluetoothNetworkingCondition.describeBluetoothDeviceJson(otherdevice));
                }
            }

            // -1 when the extra is absent. bondStateToString turns it into "unknown".
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            int prev_state = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
            JSONObject device_json = BluetoothNetworkingCondition.describeBluetoothDeviceJson(device);
            JsonUtils.safePut(device_json, "previous-state", bondStateToString(prev_state));
            // Replaces the "state" read from the device itself with the state reported by the
            // broadcast.
            JsonUtils.safePut(device_json, "state", bondStateToString(state));
            deviceArray.put(device_json);
            JSONObject pairedDevicesJson = new JSONObject();
            JsonUtils.safePut(pairedDevicesJson, "paired-devices", deviceArray);

            JSONObject mediumJson = new JSONObject();
            JsonUtils.safePut(mediumJson, "medium", pairedDevicesJson);

            JSONObject interfaceJson = new JSONObject();
            JsonUtils.safePut(interfaceJson, "bluetooth", mediumJson);

            JSONObject interfacesJson = new JSONObject();
            JsonUtils.safePut(interfacesJson, "interfaces", interfaceJson);

            JSONObject networkingJson = new JSONObject();
            JsonUtils.safePut(networkingJson, "networking", interfacesJson);

             DaggerInjector.get().getAbstractClient().putCondition(networkingJson,
                        BootstrapConfiguration.Filter.NETWORK);
        }
    }

    /**
     * Listens only for bond-state changes, on the injected context.
     */
    public void hook() {
        context.registerReceiver(this, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    public void unhook() {
        Utils.unregisterReceiverSafely(context, this);
    }

    /**
     * Turns bond states into the labels sent upstream. Any other value, including the -1 default,
     * gives "unknown". BluetoothNetworkingCondition uses it as well.
     */
    public static String bondStateToString(int state) {
        switch (state) {
            case BluetoothDevice.BOND_BONDED:
                return "bonded";
            case BluetoothDevice.BOND_BONDING:
                return "bonding";
            case BluetoothDevice.BOND_NONE:
                return "none";
        }
        return "unknown";
    }
}
