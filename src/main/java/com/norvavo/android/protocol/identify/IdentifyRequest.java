package com.norvavo.android.protocol.identify;

import com.norvavo.android.Applause;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.protocol.Request;

import ext.javax.inject.Inject;

import org.json.JSONObject;

/**
 * The body of device/identify: which application, in which version, with which library and mode.
 */
public class IdentifyRequest implements Request {
    @Inject Configuration configuration;
    @Inject SdkProperties sdkProperties;
    @Inject AppInfo appInfo;

    /**
     * Lets the factory build it. Fields are set only afterwards, so toJson must not run before
     * injection.
     */
    @Inject
    public IdentifyRequest() {
    }

    @Override
    public String toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.safePut(json, Protocol.IC.APP_KEY, appInfo.getApiKey());
        JsonUtils.safePut(json, Protocol.IC.APP_VERSION, appInfo.getVersion().toJson());
        JsonUtils.safePut(json, Protocol.IC.LIBRARY_VERSION, sdkProperties.getVersionNumber());
        // Any mode other than QA is sent as market.
        JsonUtils.safePut(json, Protocol.IC.MODE,
                configuration.mode == Applause.Mode.QA ? Protocol.IC.MODE_QA : Protocol.IC.MODE_MARKET);
        return json.toString();
    }
}
