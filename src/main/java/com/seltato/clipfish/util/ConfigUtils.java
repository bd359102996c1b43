package com.seltato.clipfish.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.seltato.clipfish.api.model.config.Config;

/**
 * Reads decisions out of the remote config.
 */
public class ConfigUtils {

    /**
     * The kill switch stops this app when it is on and the app's version code is at most
     * kill_until; a kill_until of 0 stops every version.
     */
    public static boolean isKillSwitchActive(Context context, Config config) throws PackageManager.NameNotFoundException {
        if (!config.isKillSwitchEnabled()) {
            return false;
        }
        int killUntil = config.getItems().getKillUntil();
        // Looks up this app's own package; the NameNotFoundException is passed on to the caller.
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // For example, with kill_until 120, versions up to 120 are stopped and 121 runs; with 0
        // every version is stopped.
        return killUntil == 0 || versionCode <= killUntil;
    }
}
