/*
 * Collects small Android helpers: a Play services availability check that shows a dialog on
 * failure, a private SharedPreferences lookup by name, and a device identifier built from the
 * secure android id and the build serial.
 */
package de.seltato.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class RTLiUtils {
    public static boolean checkGooglePlayServices(Activity activity) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            // Recoverable statuses get the Play services resolution dialog with request code 1,
            // which back and outside taps cannot cancel; other statuses get a plain message
            // dialog. Either way false is returned.
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, activity, 1);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                RTLiDialogs.showMessageDialog(activity, null, activity.getString(R.string.missing_service_error));
            }
            return false;
        }
        return true;
    }

    public static SharedPreferences getPreferences(Context context, String preferencesName) {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static String getDeviceId(Context context) {
        // Below Gingerbread the literal no_serial stands in; the result reads android id,
        // underscore, serial.
        String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : "no_serial";
        return Settings.Secure.getString(context.getContentResolver(), "android_id") + "_" + serial;
    }
}
