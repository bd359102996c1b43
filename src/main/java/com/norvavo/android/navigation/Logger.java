/*
 * Instance wrapper that forwards log and debug messages to the static LibLog calls.
 */
package com.norvavo.android.navigation;

import com.norvavo.android.log.LibLog;

public class Logger {
    public void log(String message) {
        LibLog.log(message);
    }

    public void dbg(String message) {
        LibLog.dbg(message);
    }
}
