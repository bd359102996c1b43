package com.seltato.clipfish.util;

import java.util.Locale;

/**
 * IVW measurement tags.
 */
public class IVWTool {

    /**
     * A tag as IVW takes it: trimmed, lower case, any character other than a-z, 0-9, "/", "_" and
     * "-" replaced by "_". Null stays null.
     */
    public static String formatTag(String tag) {
        if (tag == null) {
            return null;
        }
        // Locale.ROOT keeps the lower-casing independent of the device language. Trimming comes
        // first, so " Home Page " becomes "home_page" and does not get underscores at its ends.
        return tag.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/_-]", "_");
    }
}
