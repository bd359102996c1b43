package de.peltezo.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RequestData {

	private static final String tag = RequestData.class.toString();
	/** System information keys and values. */
	public final Map<String, String> parameters;

	/*
	 * Get system information.
	 */
	public RequestData(Context ctx) {
		PackageManager packageManager = ctx.getPackageManager();
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		// get request params
		Map<String, String> vars = new HashMap<String, String>();
		// first add the hashed installation ID
		String installationId = InstallationId
				.getInstallationId(ctx);
		
		// Null when the id file could not be read; the key is then left out.
		if (installationId != null) {
			vars.put("installationId",
					MD5Hash.hashString(installationId, "MD5"));
		}
		
		// check if google play services libs are linked
		boolean hasGooglePlayServicesLibs = false;

		// This class probe lets the library run in apps without the Play services libraries. The
		// GooglePlayServicesUtil calls below are reached only when the class exists.
		try {
			Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
			hasGooglePlayServicesLibs = true;

		} catch (ClassNotFoundException e) {}

		// now check if Google play services for android is installed on the device
		boolean hasGooglePlayServices = false;
		
		// If client App has linked Google play services
		if (hasGooglePlayServicesLibs) {
			
			IRLogger.debug(tag, "Google play services libs are linked");
			
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS) {
				hasGooglePlayServices = true;
			}

			if (hasGooglePlayServices) {
				
				IRLogger.debug(tag, "Google play services found on device.");
				
				try{
					
					// This call blocks, may not run on the main thread and can throw; any failure
					// is caught below and the id is simply left out.
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
							
					// The advertising id is sent, hashed, only when the user has not limited ad
					// tracking.
					if(adInfo.isLimitAdTrackingEnabled() == false){
						
						String advertisingid = adInfo.getId();
						
				    	if (advertisingid != null) {
				    		
				    		advertisingid = MD5Hash.hashString(advertisingid, "MD5");
							vars.put("advertisingIdentifier", advertisingid);
							
							IRLogger.debug(tag, "Advertising ID: "+ advertisingid);
							
						}else{
							
							IRLogger.debug(tag,"Advertising ID is unavailable.");
						}
					}
					
				} catch (Exception e) {
				
					IRLogger.error(tag, e.toString()+" while retrieving advertising id: "+e.getMessage());
				}

			}else if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED){
				
				// Google play services is installed but is out of date;
				// device IDs are not used in this case
				hasGooglePlayServices = true;
			}else{
				
				// Reached when the Play libraries are linked but the services are missing;
				// hasGooglePlayServices stays false, which enables the device ids below.
				IRLogger.debug(tag,"Google play services not found on device. Advertising ID will not be logged.");
			}
		}
		
		// With the Play libraries absent and DeviceIds disabled, no device ids are collected at
		// all.
		if((!hasGooglePlayServices && hasGooglePlayServicesLibs)||DeviceIds.getEnabled()) {
			// Only log device IDs if Google play services are not installed on the device
			// while the Google play libs are linked,
			// or if they are explicitly enabled
			if(DeviceIds.getEnabled()){
				IRLogger.debug(tag, "Device id's are enabled and will also be logged.");
			}else{
				IRLogger.debug(tag, "Logging device id's because google play services are not installed on the device.");
			}
	
			// obtain the Android Id and hash (MD5) it
			String s = Settings.Secure.getString(ctx.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (s != null)
				vars.put("androidId", MD5Hash.hashString(s, "MD5"));
	
			// obtain IMEI and hash it (MD5)
			try {
				// Any status other than denied is accepted. Exceptions are caught, so an
				// unavailable IMEI only drops its key.
				if (packageManager.checkPermission("android.permission.READ_PHONE_STATE",
						ctx.getPackageName()) != PackageManager.PERMISSION_DENIED) {
					s = telephonyManager.getDeviceId();
					if (s != null)
						vars.put("imei", MD5Hash.hashString(s, "MD5"));
				}
			} catch (Exception e) {
				IRLogger.error(tag, e.toString()+" while retrieving device id: "+e.getMessage());
			}
	
			// obtain Wlan MAC and hash it (MD5)
			try {
				if (packageManager.checkPermission("android.permission.ACCESS_WIFI_STATE",
						ctx.getPackageName()) != PackageManager.PERMISSION_DENIED) {
					String wifiMac = ((WifiManager) ctx
							.getSystemService(Context.WIFI_SERVICE))
							.getConnectionInfo().getMacAddress();
					if (wifiMac != null)
						vars.put("wifiMac", MD5Hash.hashString(wifiMac, "MD5"));
				}
			} catch (Exception e) {
				IRLogger.error(tag, e.toString()+" while retrieving wlan mac: "+e.getMessage());
			}
		}
		// Read-only view of the map; keys for unavailable values are simply absent.
		parameters = Collections.unmodifiableMap(vars);
	}
}
