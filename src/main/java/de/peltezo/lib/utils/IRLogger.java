/*
 * Forwards library log messages to android.util.Log at debug, info, warning or error level, but
 * only while debugMode equals DebugMode.ON; with the default OFF, every call is dropped.
 */
package de.peltezo.lib.utils;

import android.util.Log;

import de.peltezo.lib.DebugMode;

/**
 * Helper class for logging tasks used throughout the library.
 */
public class IRLogger {

    /**
     * Public and mutable, so any caller can switch logging for the whole process; each log call
     * reads it anew.
     */
    public static DebugMode debugMode = DebugMode.OFF;

    public static void debug(String tag, String message) {
        if (debugMode == DebugMode.ON) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (debugMode == DebugMode.ON) {
            Log.i(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        if (debugMode == DebugMode.ON) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (debugMode == DebugMode.ON) {
            Log.e(tag, message);
        }
    }

}
