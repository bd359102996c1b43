package com.norvavo.android.util;

import com.norvavo.android.log.LibLog;

/**
 * Simple timer for tracking intervals from a start time to a stop time.
 *
 */
public class Timer {
    long start;

    public Timer() {
    }

    public void start() {
        this.start = System.currentTimeMillis();
    }

    /**
     * Logs milliseconds since start, then resets start to 0. Calling stop without start logs the
     * time since the epoch.
     */
    public void stop(final String name) {
        long elapsed = (System.currentTimeMillis() - start);
        String msg = String.format("%s timer says: %d", name, elapsed);
        LibLog.log("TIMER", msg);

        start = 0L;
    }
}
