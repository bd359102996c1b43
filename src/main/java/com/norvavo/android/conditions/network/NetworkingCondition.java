/*
 * Builds a snapshot of the device's network interfaces. acquire fills wifi and Bluetooth entries
 * under an interfaces object, records the active interface name, then attaches interfaces to the
 * returned JSON. Permission checks go through the injected manifest provider. In QA mode the wifi
 * and Bluetooth entries carry full sub-condition objects, while other modes record only a flag.
 */
package com.norvavo.android.conditions.network;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.net.NetworkInfo;

import com.norvavo.android.Applause;
import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.conditions.bluetooth.BluetoothNetworkingCondition;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;

import ext.javax.inject.Inject;

import org.json.JSONObject;

public class NetworkingCondition implements ConditionModel {
	@Inject Configuration configuration;
	@Inject ManifestProvider manifestProvider;

	JSONObject jsonObject = new JSONObject(); // This is what is returned

	JSONObject interfacesJson = new JSONObject();

	BluetoothAdapter bluetoothAdapter;

	/**
	 * Injection must run first because every fetch method reads configuration and
	 * manifestProvider. The default adapter is null on devices without Bluetooth, which makes the
	 * Bluetooth step log and skip.
	 */
	public NetworkingCondition() {
		DaggerInjector.get().inject(this);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	void fetchWifiInterfaceInfo() {
		if ((manifestProvider.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) &&
				(manifestProvider.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE))) {

			if (configuration.mode == Applause.Mode.QA) {
				WifiNetworkingCondition wifiNetworking = DaggerInjector.get().getWifiNetworkCondition();
				JsonUtils.safePut(interfacesJson, "wifi", wifiNetworking.toJson());
			} else {
				// Outside QA mode the entry is simply true whenever both permissions are held,
				// whatever the wifi state.
				JsonUtils.safePut(interfacesJson, "wifi", true);
			}
		} else {
			LibLog.log("Permission denied for reading network state (ACCESS_WIFI_STATE)");
		}
	}

	void fetchBluetoothInterfaceInfo() {
		if ((manifestProvider.hasPermission(Manifest.permission.BLUETOOTH)) &&
				(bluetoothAdapter != null)) {
			BluetoothNetworkingCondition bluetoothNetworking = new BluetoothNetworkingCondition();
			bluetoothNetworking.acquire();
			if (configuration.mode == Applause.Mode.QA) {
				JsonUtils.safePut(interfacesJson, "bluetooth", bluetoothNetworking.toJson());
			} else {
				JsonUtils.safePut(interfacesJson, "bluetooth", bluetoothNetworking.isTurnedOn());
			}
		} else {
			LibLog.log("Permission denied for reading Bluetooth (BLUETOOTH)");
		}
	}

	void fetchActiveInterface() {
		if (manifestProvider.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
			NetworkInfo activeInterface = DaggerInjector.get().getConnectivityManager().getActiveNetworkInfo();
			if (activeInterface != null) {
				// The type name is lowercased, so a network typed WIFI is reported as "wifi". With
				// no active network the key is left out.
				JsonUtils.safePut(jsonObject, "active-interface", activeInterface.getTypeName().toLowerCase());
			}
		}
	}

	@Override
	public JSONObject toJson() {
		return jsonObject;
	}

	@Override
	public void acquire() {
		fetchWifiInterfaceInfo();
		fetchBluetoothInterfaceInfo();
		fetchActiveInterface();
		// Attached after all three fetches; before acquire runs, toJson returns an empty object.
		JsonUtils.safePut(jsonObject, "interfaces", interfacesJson);
	}
}
