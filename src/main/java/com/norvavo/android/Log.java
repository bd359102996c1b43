/*
 * Mirrors the static android.util.Log API so that each call also records the message in the SDK's
 * own logger. Every level method first calls a package-private log helper, which passes the level
 * string, tag, message and throwable to putLog on the logger from DaggerInjector. It then forwards
 * the call to the platform log and returns what the platform returns. Only println catches an
 * IllegalStateException from this path; in the other methods any exception from the logger lookup
 * reaches the caller.
 */
package com.norvavo.android;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.Logger;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.util.Strings;

public class Log {
    /**
     * These level strings are what putLog receives. d shares VERBOSE with v, and the three wtf
     * overloads record FATAL.
     */
    public static final String APPLAUSE_VERBOSE = "VERBOSE";
    public static final String APPLAUSE_INFO = "INFO";
    public static final String APPLAUSE_WARNING = "WARNING";
    public static final String APPLAUSE_ERROR = "ERROR";
    public static final String APPLAUSE_FATAL = "FATAL";

    public static int v(String tag, String msg, Throwable tr) {
        log(APPLAUSE_VERBOSE, tag, msg, tr);
        return android.util.Log.v(tag, msg, tr);
    }

    public static int v(String tag, String msg) {
        log(APPLAUSE_VERBOSE, tag, msg);
        return android.util.Log.v(tag, msg);
    }

    /**
     * In the SDK log, debug messages cannot be told apart from verbose ones; only the platform
     * priority differs.
     */
    public static int d(String tag, String msg, Throwable tr) {
        log(APPLAUSE_VERBOSE, tag, msg, tr);
        return android.util.Log.d(tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        log(APPLAUSE_VERBOSE, tag, msg);
        return android.util.Log.d(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        log(APPLAUSE_INFO, tag, msg, tr);
        return android.util.Log.i(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        log(APPLAUSE_INFO, tag, msg);
        return android.util.Log.i(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        log(APPLAUSE_WARNING, tag, msg, tr);
        return android.util.Log.w(tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        log(APPLAUSE_WARNING, tag, msg);
        return android.util.Log.w(tag, msg);
    }

    /**
     * The SDK log receives a null message here, so only the throwable carries detail.
     */
    public static int w(String tag, Throwable tr) {
        log(APPLAUSE_WARNING, tag, null, tr);
        return android.util.Log.w(tag, tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        log(APPLAUSE_ERROR, tag, msg, tr);
        return android.util.Log.e(tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        log(APPLAUSE_ERROR, tag, msg);
        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, Throwable tr) {
        log(APPLAUSE_ERROR, tag, null, tr);
        return android.util.Log.w(tag, tr);
    }

    /**
     * The SDK log marks this FATAL, but the platform receives it through Log.e, so logcat shows it
     * at error priority.
     */
    public static int wtf(String tag, String msg, Throwable tr) {
        log(APPLAUSE_FATAL, tag, msg, tr);
        return android.util.Log.e(tag, msg, tr);
    }

    public static int wtf(String tag, String msg) {
        log(APPLAUSE_FATAL, tag, msg);
        return android.util.Log.e(tag, msg);
    }

    public static int wtf(String tag, Throwable tr) {
        log(APPLAUSE_FATAL, tag, null, tr);
        return android.util.Log.e(tag, tr.getMessage(), tr);
    }

    /**
     * Maps the platform priority through Logger.mapLogLevelFromInt and logs with that level's
     * string. It returns a byte count computed here, not the platform's return value.
     */
    public static int println(int priority, String tag, String msg) {
        Protocol.MC.LogLevel logLevel = Logger.mapLogLevelFromInt(priority);
        int byteCount = 0;

        try {
            // The SDK log is written first. If it throws IllegalStateException, which the catch
            // comment ties to an uninitialised injector, nothing reaches logcat and 0 is returned.
            log(logLevel.level, tag, msg);

            android.util.Log.println(priority, tag, msg);
            // The result is Strings.countBytes(tag) plus Strings.countBytes(msg), summed only
            // after the platform println succeeds.
            byteCount += Strings.countBytes(tag);
            byteCount += Strings.countBytes(msg);
        } catch (IllegalStateException e) {
            // to protect from haven't Injector initialized.
            return 0;
        }

        return byteCount;
    }

    /**
     * This asks the SDK logger, not android.util.Log, so the answer follows the SDK's rules for
     * the tag and level.
     */
    public static boolean isLoggable(String tag, int level) {
        return DaggerInjector.getLogger().isLoggable(tag, level);
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * Both helpers look up the logger on every call, so DaggerInjector must already be started.
     */
    static void log(String level, String tag, String msg, Throwable tr) {
        DaggerInjector.getLogger().putLog(level, tag, msg, tr);
    }

    static void log(String level, String tag, String msg) {
        DaggerInjector.getLogger().putLog(level, tag, msg, null);
    }
}
