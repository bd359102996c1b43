/*
 * Turns system connectivity and Bluetooth adapter broadcasts into network condition snapshots and
 * hands them to the injected client under the network filter. hook registers one receiver on the
 * stored context, and unhook removes it, so the two calls should be paired. On a connectivity
 * change the receiver reports either only an active interface of none or a fully acquired
 * NetworkingCondition, and it also signals a new connection on the SDK executor. A Bluetooth
 * adapter state change produces a partial snapshot that carries only the Bluetooth interface.
 */
package com.norvavo.android.conditions.network;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.norvavo.android.conditions.bluetooth.BluetoothNetworkingCondition;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Utils;

import org.json.JSONObject;

public class NetworkConditionWatcher {
	private static final String TAG = NetworkConditionWatcher.class.getSimpleName();

	/**
	 * Used only by hook and unhook; onReceive gets its own context parameter, which shadows this
	 * field.
	 */
	Context context;

	public NetworkConditionWatcher(Context context) {
		this.context = context;
	}

	/**
	 * Registers the same receiver instance once per action, seven filters in all. Only the
	 * connectivity, RSSI and adapter-state actions have a branch in onReceive, so the ACL and bond
	 * actions arrive and produce nothing.
	 */
	public void hook() {
		context.registerReceiver(networkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		context.registerReceiver(networkBroadcastReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
		context.registerReceiver(networkBroadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
		context.registerReceiver(networkBroadcastReceiver,
				new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
		context.registerReceiver(networkBroadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
		context.registerReceiver(networkBroadcastReceiver,
				new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		context.registerReceiver(networkBroadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
	}

	public void unhook() {
		Utils.unregisterReceiverSafely(context, networkBroadcastReceiver);
	}

	private final BroadcastReceiver networkBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				JSONObject data = new JSONObject();
				// EXTRA_NO_CONNECTIVITY defaults to false, so a broadcast without the extra takes
				// the full-snapshot path. With no connectivity the snapshot is just
				// {"networking":{"active-interface":"none"}}.
				if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
					LibLog.log(TAG, "Detected no connectivity.");
					JSONObject networking = new JSONObject();
					JsonUtils.safePut(networking, "active-interface", "none");
					JsonUtils.safePut(data, "networking", networking);
				} else {
					NetworkingCondition networkingCondition = new NetworkingCondition();
					networkingCondition.acquire();
					JsonUtils.safePut(data, "networking", networkingCondition.toJson());

					NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					// The connection callback fires only when the broadcast's own NetworkInfo says
					// connected. A broadcast with no NetworkInfo still reports the snapshot but
					// fires nothing.
					if (netInfo != null && netInfo.isConnected()) {
					  Runnable event = new Runnable() {
							@Override
							public void run() {
								DaggerInjector.get().getAbstractClient().onNetworkConnection();
							}
						};
						// Runs the callback on the SDK executor rather than inside onReceive,
						// which Android calls on the main thread.
						DaggerInjector.get().getSdkExecutor().execute(event);
					}
				}

				DaggerInjector.get().getAbstractClient().putCondition(data, BootstrapConfiguration.Filter.NETWORK);
			} else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
				// RSSI changes are received but not reported
			} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				BluetoothNetworkingCondition btCondition = new BluetoothNetworkingCondition();
				btCondition.acquire();

				JSONObject data = new JSONObject();
				JSONObject bluetooth = new JSONObject();
				// Nests the Bluetooth condition as networking.interfaces.bluetooth, the same path
				// NetworkingCondition uses in QA mode, but without the wifi or active-interface
				// keys.
				JsonUtils.safePut(bluetooth, "bluetooth", btCondition.toJson());
				JSONObject networkingJson = new JSONObject();

				JsonUtils.safePut(networkingJson, "interfaces", bluetooth);
				JsonUtils.safePut(data, "networking", networkingJson);

				DaggerInjector.get().getAbstractClient().putCondition(data, BootstrapConfiguration.Filter.NETWORK);
			}
		}
	};
}
