/*
 * Collects details of the wifi link from WifiManager and ConnectivityManager into one JSON object.
 * The constructor gathers the data at once, and acquire repeats the same pass into the same
 * objects. The MAC address is always recorded. Only while wifi is connected does it record the
 * DHCP addresses, a medium object with SSID, BSSID, hidden flag, RSSI and link speed, and a
 * security summary taken from the saved configuration whose SSID matches.
 */
package com.norvavo.android.conditions.network;

import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Strings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WifiNetworkingCondition implements ConditionModel {
	JSONObject jsonObject = new JSONObject();
	JSONObject mediumJson = new JSONObject();

	WifiManager wifiManager;
	ConnectivityManager connectivityManager;

	public WifiNetworkingCondition(WifiManager manager, ConnectivityManager connectivityManager) {
		this.connectivityManager = connectivityManager;
		wifiManager = manager;

		// Resets the object already built by the field initializer. mediumJson is not reset and is
		// shared by the medium and security steps.
		jsonObject = new JSONObject();

		fetchWifiConditionInfo();
	}

	@Override
	public JSONObject toJson() {
		return jsonObject;
	}

	private void fetchWifiConditionInfo() {
		// Fetch the information that is always available
		WifiInfo connectionInfo = wifiManager.getConnectionInfo();
		fetchMacAddress(connectionInfo);
		// Skipped if the device reports no wifi network info; address, medium and security are
		// gathered only while connected.
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
			fetchConnectedNetworkInfo(connectionInfo);
		}
	}

	private void fetchMacAddress(WifiInfo wifiInfo) {
		JsonUtils.safePut(jsonObject, "mac", wifiInfo.getMacAddress());
	}

	private void fetchConnectedNetworkInfo(WifiInfo connectionInfo) {
		// Order matters: the SSID read while filling the medium section is what selects the saved
		// configuration for the security step.
		fetchDhcpInfo();
		String ssid = fetchWifiMediumInfo(connectionInfo);
		WifiConfiguration config = fetchWifiConfiguration(ssid);
		if (config != null) {
			fetchWifiSecurityInfo(config);
		}
	}

	private void fetchDhcpInfo() {
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		// formatIpAddress reads the int in little-endian byte order, so 0x0100A8C0 becomes
		// 192.168.0.1.
		JsonUtils.safePut(jsonObject, "ip", Formatter.formatIpAddress(dhcpInfo.ipAddress));
		JsonUtils.safePut(jsonObject, "netmask", Formatter.formatIpAddress(dhcpInfo.netmask));
		JsonUtils.safePut(jsonObject, "gateway", Formatter.formatIpAddress(dhcpInfo.gateway));
	}

	private String fetchWifiMediumInfo(WifiInfo connectionInfo) {
		String ssid = connectionInfo.getSSID();
		// Link speed is given in Mbps without any unit
		String dataRate = Integer.toString(connectionInfo.getLinkSpeed()) + "Mbps";
		// The medium key is written on both this path and the security path, and points at the
		// same mediumJson each time.
		JsonUtils.safePut(jsonObject, "medium", mediumJson);
		JsonUtils.safePut(mediumJson, "ssid", ssid);
		JsonUtils.safePut(mediumJson, "bssid", connectionInfo.getBSSID());
		JsonUtils.safePut(mediumJson, "hidden", connectionInfo.getHiddenSSID());
		JsonUtils.safePut(mediumJson, "signal-level", connectionInfo.getRssi());
		JsonUtils.safePut(mediumJson, "data-rate", dataRate);
		return ssid;
	}

	private WifiConfiguration fetchWifiConfiguration(String ssid) {
		List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
		if (configList == null)
			return null; // No configured networks are available

		// The SSID may or may not be enclosed in double quotes.
		for (WifiConfiguration conf : configList) {
			// A saved SSID stored as "Home" with the quote characters matches a reported SSID of
			// Home or "Home". The first matching entry in list order wins, and no match gives
			// null.
			if ((conf.SSID.equals(ssid)) || (conf.SSID.equals("\"" + ssid + "\""))) {
				return conf;
			}
		}

		return null;
	}

	private void fetchWifiSecurityInfo(WifiConfiguration config) {
		String[] authAlgorithms = fetchAuthAlgorithms(config);
		String[] protocols = fetchProtocols(config);
		String[] keyManagements = fetchKeyManagements(config);
		String medium = formatWifiSecurityInfo(authAlgorithms, protocols, keyManagements);
		// Skips the security key when the formatted summary is empty.
		if (!Strings.isEmptyString(medium)) {
			JsonUtils.safePut(jsonObject, "medium", mediumJson);
			JsonUtils.safePut(mediumJson, "security", medium);
		}
	}

	private String[] fetchAuthAlgorithms(WifiConfiguration config) {
		List<String> result = new ArrayList<>();
		// Each flag is checked on its own, so several names can be listed, always in this fixed
		// order.
		if (config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)) {
			result.add("OPEN");
		}
		if (config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED)) {
			result.add("SHARED");
		}
		if (config.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.LEAP)) {
			result.add("LEAP");
		}
		return result.toArray(new String[result.size()]);
	}

	private String[] fetchProtocols(WifiConfiguration config) {
		List<String> result = new ArrayList<>();
		if (config.allowedProtocols.get(WifiConfiguration.Protocol.WPA)) {
			result.add("WPA");
		}
		if (config.allowedProtocols.get(WifiConfiguration.Protocol.RSN)) {
			// RSN is reported under the name WPA2.
			result.add("WPA2");
		}
		return result.toArray(new String[result.size()]);
	}

	private String[] fetchKeyManagements(WifiConfiguration config) {
		List<String> result = new ArrayList<>();
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
			result.add("WPA-EAP");
		}
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			result.add("WPA-PSK");
		}
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			result.add("IEEE 802.1X");
		}
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
			result.add("no key man.");
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Joins the auth names with slashes and the protocols with slashes. Only when some key
	 * management is set does it add the key names joined by " or " inside parentheses. All the
	 * parts are separated by spaces, so OPEN, WPA plus RSN and WPA_PSK give "OPEN WPA/WPA2
	 * (WPA-PSK)".
	 */
	private String formatWifiSecurityInfo(String[] authAlgorithms, String[] protocols, String[] keyManagements) {
		List<String> result = new ArrayList<>();
		String authSection = Strings.join(authAlgorithms, "/");
		result.add(authSection);
		result.add(Strings.join(protocols, "/"));
		if (keyManagements.length > 0) {
			result.add("(" + Strings.join(keyManagements, " or ") + ")");
		}
		return Strings.join(result, " ");
	}

	@Override
	public void acquire() {
		// Re-reads into the objects the constructor already filled, so keys written this time
		// overwrite earlier ones, while keys not written again keep their old values.
		fetchWifiConditionInfo();
	}
}
