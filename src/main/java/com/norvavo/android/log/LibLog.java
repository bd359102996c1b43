package com.norvavo.android.log;

import android.util.Log;

import com.norvavo.android.util.Utils;

/**
 * A convenience class for logging common Applause messages to Android log.
 */
public final class LibLog {
    public static final String TAG = "SDK";

	/**
	 * Whether debug messages passed to {@code dbg} are written to the log.
	 */
	public static boolean debugEnabled = Utils.isDebugLogEnabled();

	private LibLog() {
	}

	/**
	 * Writes only while debugEnabled is set. The log overloads below write at debug level
	 * regardless of it.
	 */
	public static void dbg(final String message) {
		if (debugEnabled) {
			Log.d(TAG, message);
		}
	}

	public static void dbg(Throwable e) {
		if (debugEnabled) {
			// The throwable's own message is the log text, so e must not be null.
			Log.d(TAG, e.getMessage(), e);
		}
	}

    public static void log(final String string) {
        Log.d(TAG, string);
    }

    public static void log(final String tag, final String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
