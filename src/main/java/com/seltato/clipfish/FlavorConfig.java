/*
 * Flavor hooks for this build: the three init methods do nothing, the API key is fixed to APP and
 * no RefWatcher is provided.
 */
package com.seltato.clipfish;

import android.app.Application;
import android.content.Context;

import com.seltato.clipfish.api.enums.ApiKey;
import com.squareup.leakcanary.RefWatcher;

public class FlavorConfig {

    public static void initContext(Context context) {
    }

    public static void initApplication(Application application) {
    }

    public static void initDebugTools(Application application) {

    }

    public static String getServerUrl() {
        // The system property, when set, overrides the built-in default address.
        return System.getProperty("clipfish.server.url", "https://api.videoportal.example/devapi/");
    }

    public static ApiKey getApiKey() {
        return ApiKey.APP;
    }

    public static RefWatcher getRefWatcher() {
        return null;
    }
}
