package com.norvavo.android.conditions.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.protocol.JsonUtils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects adapter state in jsonObject, with medium details in mediumJson nested under "medium".
 * The nesting is set once in the constructor, and later puts into mediumJson still show in
 * toJson() because the object is held by reference.
 */
public class BluetoothNetworkingCondition implements ConditionModel {
	    BluetoothAdapter bluetoothAdapter;

        JSONObject mediumJson= new JSONObject();
        JSONObject jsonObject = new JSONObject();

		public BluetoothNetworkingCondition() {
        // Looper.prepare throws if the thread already has a looper, so it runs only on threads
        // without one.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
           bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            JsonUtils.safePut(jsonObject, "medium", mediumJson);
        }

        /**
         * Returns NULL, not a new object, for a null device or one without a class. Callers add
         * the result as is.
         */
        public static JSONObject describeBluetoothDeviceJson(BluetoothDevice device){
            if (device == null || device.getBluetoothClass() == null)
                return NULL;
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            JSONObject deviceJson = new JSONObject();
            JsonUtils.safePut(deviceJson, "state",
                    BluetoothConditionWatcher.bondStateToString(device.getBondState()));
            JsonUtils.safePut(deviceJson, "name", device.getName());
            JsonUtils.safePut(deviceJson, "mac", device.getAddress());

            BluetoothDeviceClassMapper mapper = new BluetoothDeviceClassMapper(bluetoothClass);
            JSONObject bluetoothClassJson = new JSONObject();
            // Attached before its keys are filled. JSONObject keeps the reference, so the two puts
            // below still appear.
            JsonUtils.safePut(deviceJson, "class", bluetoothClassJson);
            JsonUtils.safePut(bluetoothClassJson, "major", mapper.getMajorClass());
            JsonUtils.safePut(bluetoothClassJson, "minor", mapper.getMinorClass());

            return deviceJson;
        }

        void fetchDeviceName() {
            // Only a NullPointerException is caught. When it occurs, "device-name" is left out.
            try {
                JsonUtils.safePut(mediumJson, "device-name", bluetoothAdapter.getName());
            } catch (NullPointerException e) {

            }
        }

        void fetchMacAddress() {
            JsonUtils.safePut(jsonObject, "mac", bluetoothAdapter.getAddress());
        }

        void fetchAdapterState() {
            String status;
            switch (bluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    status = "off";
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    status = "turning off";
                    break;
                case BluetoothAdapter.STATE_ON:
                    status = "on";
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    status = "turning on";
                    break;
                // Any other adapter state is reported as "unknown".
                default: status = "unknown";
            }
            JsonUtils.safePut(jsonObject, "state", status);
        }

        void fetchAvailability() {
            String scanMode;
            switch (bluetoothAdapter.getScanMode()) {
                case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                    scanMode = "connectable";
                    break;
                case BluetoothAdapter.SCAN_MODE_NONE:
                    scanMode = "none";
                    break;
                case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                    scanMode = "discoverable";
                    break;
                default:
                    scanMode = "unknown";
            }
            JsonUtils.safePut(mediumJson, "availability", scanMode);
        }

        void fetchPairedDevices() {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            JSONArray pairedDevicesArray = new JSONArray();
            for (BluetoothDevice device : pairedDevices) {
              pairedDevicesArray.put(describeBluetoothDeviceJson(device));
            }
            JsonUtils.safePut(mediumJson, "paired-devices", pairedDevicesArray);
        }

        @Override
		public void acquire() {
            // Without an adapter nothing is added: toJson() holds only an empty "medium", and
            // isTurnedOn() returns false.
            if (bluetoothAdapter == null) {
                return;
            }
            fetchDeviceName();
            fetchMacAddress();
            fetchAdapterState();
            fetchAvailability();
            fetchPairedDevices();
		}

        /**
         * Reads the label written by fetchAdapterState, so this is false until acquire() has run
         * with an adapter.
         */
        public boolean isTurnedOn() {
            return jsonObject.optString("state", "unknown").equals("on");
        }

        @Override
        public JSONObject toJson() {
            return jsonObject;
        }
}
