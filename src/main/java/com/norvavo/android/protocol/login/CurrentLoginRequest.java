package com.norvavo.android.protocol.login;

import android.content.Context;

import com.norvavo.android.Applause;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;

import ext.javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login request built from the running application and the SDK's configuration.
 */
public class CurrentLoginRequest extends LoginRequest {
    @Inject AppInfo appInfo;
    @Inject SdkProperties sdkProperties;
    @Inject Context context;
    @Inject Configuration configuration;

    final String initialCondition;

    /**
     * The condition is parsed only in toJson, so an unreadable string is not rejected here.
     */
    CurrentLoginRequest(String initialCondition) {
        this.initialCondition = initialCondition;
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        // Every value comes from an injected field, so toJson needs injection to have run first;
        // without it this line throws NullPointerException.
        JsonUtils.safePut(json, Protocol.LC.APP_KEY, appInfo.getApiKey());
        JsonUtils.safePut(json, Protocol.LC.APP_VERSION, appInfo.getVersion().toJson());
        JsonUtils.safePut(json, Protocol.LC.APP_PLATFORM_ID, context.getPackageName());
        JsonUtils.safePut(json, Protocol.LC.LIBRARY_VERSION, sdkProperties.getVersionNumber());
        // Any mode other than QA is sent as market.
        JsonUtils.safePut(json, Protocol.LC.MODE,
                configuration.mode == Applause.Mode.QA ? Protocol.LC.MODE_QA : Protocol.LC.MODE_MARKET);
        try {
            JsonUtils.safePut(json, Protocol.LC.INITIAL_CONDITION, new JSONObject(initialCondition));
        } catch (JSONException e) {
            // An unreadable condition is sent as an empty one.
            JsonUtils.safePut(json, Protocol.LC.INITIAL_CONDITION, new JSONObject());
        }
        return json.toString();
    }
}
