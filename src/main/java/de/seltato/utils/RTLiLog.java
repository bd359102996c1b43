/*
 * Wraps android.util.Log behind one process-wide switch. Each level method drops calls with an
 * empty tag or message and writes only after setEnabled(true), so logging is off until then.
 */
package de.seltato.utils;

import android.text.TextUtils;
import android.util.Log;

public class RTLiLog {
    /**
     * Static and false by default; one value governs all four levels for every caller.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
