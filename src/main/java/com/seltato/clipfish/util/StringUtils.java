package com.seltato.clipfish.util;

import android.content.Context;

import java.util.Locale;

/**
 * Text formatting for the lists.
 */
public class StringUtils {

    /**
     * A length in seconds as "m:ss", or "h:mm:ss" from one hour on: 1500 gives "25:00", 5400
     * gives "1:30:00".
     */
    public static String formatDuration(Context context, int durationInSeconds) {
        // Whole hours; minutes and seconds keep only the remainder, so 5400 gives 1, 30 and 0.
        int hours = durationInSeconds / 3600;
        int minutes = (durationInSeconds / 60) % 60;
        int seconds = durationInSeconds % 60;
        if (hours > 0) {
            // A fixed locale keeps the digits the same whatever language the device uses.
            return String.format(Locale.GERMANY, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.GERMANY, "%d:%02d", minutes, seconds);
    }
}
