/*
 * Reads the library version string from resources and derives from it an integer version number
 * and a display name.
 */
package com.norvavo.android.common;

import android.content.Context;

import com.norvavo.android.R;

public class SdkProperties {
    Context context;

    public SdkProperties(Context context) {
        this.context = context;
    }

    public int getVersionNumber() {
        return parseVersion(getRawVersion());
    }

    public String getRawVersion() {
        return context.getString(R.string.applause_library_version);
    }

    public String getVersionName() {
        return getVersionName(getRawVersion());
    }

    /**
     * Removes dots, "-SNAPSHOT" and "-RC" before parsing. "2.1.0-SNAPSHOT" becomes 210 and
     * "2.1.0-RC1" becomes 2101. Any other non-digit text throws NumberFormatException.
     */
    int parseVersion(String version) {
        return Integer.parseInt(version.replace(".", "").replace("-SNAPSHOT", "").replace("-RC", ""));
    }

    /**
     * The version string is substituted into the library name resource as its format argument.
     */
    String getVersionName(String number) {
        return context.getString(R.string.applause_library_name, number);
    }

    @Override
    public String toString() {
        // For example, raw "2.1.0" gives "2.1.0 (210)". This parses the version again, so it can
        // also throw NumberFormatException.
        return String.format("%s (%d)", getRawVersion(), getVersionNumber());
    }
}
