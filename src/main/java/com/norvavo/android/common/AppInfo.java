/*
 * Holds the app's name, version and API key as set at construction, and builds a display name from
 * the first two.
 */
package com.norvavo.android.common;

import com.norvavo.android.protocol.model.Version;

public class AppInfo {
    private String name;
    private Version version;
    private String apiKey;

    public String getName() {
        return name;
    }

    public Version getVersion() {
        return version;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * @param appName name of the app
     * @param appVersion version
     * @param applauseApiKey api key
     */
    public AppInfo(String appName, Version appVersion, String applauseApiKey) {
        this.name = appName;
        this.version = appVersion;
        this.apiKey = applauseApiKey;
    }

    /**
     * Adds the version name after a space only when it is non-empty. For example, name "Demo" with
     * version name "1.2" gives "Demo 1.2", and an empty version name gives "Demo". The version
     * must be non-null.
     */
    public String getFullName() {
        String res = this.name;
        if (this.version.getName().length() > 0) {
            res += " " + this.version.getName();
        }
        return res;
    }
}
