/*
 * Holds one URL for regenerating a passcode, read from and written to the
 * "regenerate-passcode-url" key.
 */
package com.norvavo.android.protocol.model;

import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class Endpoints {
    public String regeneratePasscodeUrl = "";

    public Endpoints(String regeneratePasscodeUrl) {
        this.regeneratePasscodeUrl = regeneratePasscodeUrl;
    }

    public static Endpoints fromJson(JSONObject jsonobject) {
        Endpoints endpoints = new Endpoints("");
        // A null object or a missing key leaves the URL as an empty string, so the field is never
        // null after parsing.
        if (jsonobject == null) {
            return endpoints;
        }

        endpoints.regeneratePasscodeUrl = jsonobject.optString("regenerate-passcode-url", "");
        return endpoints;
    }

    public JSONObject toJson() {
        JSONObject jsonobject = new JSONObject();
        JsonUtils.safePut(jsonobject, "regenerate-passcode-url", regeneratePasscodeUrl);
        return jsonobject;
    }
}
