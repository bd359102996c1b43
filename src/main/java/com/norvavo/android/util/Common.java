/*
 * Static helpers that give the current epoch time in whole seconds and block the calling thread
 * until a CountDownLatch reaches zero.
 */
package com.norvavo.android.util;

import java.util.concurrent.CountDownLatch;

public final class Common {

    private Common() {
    }

    /**
     * Gets the current timestamp in seconds since the epoch
     */
    public static long getCurrentTimestamp() {
        // Dividing as a double and then casting truncates toward zero, so 1999 ms gives 1 second,
        // not 2.
        return (long) (System.currentTimeMillis() / (double) 1000);
    }

    public static void waitOnLatch(CountDownLatch latch) {
        if (latch == null) {
            throw new IllegalArgumentException("Countdown latch must not be null");
        }

        // An interrupt is swallowed and the wait starts again, so this returns only after the
        // latch has counted down to zero.
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException ignore) {
            }
        }
    }
}
