/*
 * Holds the permission level, the client configuration and the update settings that are read from
 * one JSON payload, and writes them back under the same three keys. fromJSONObject passes each
 * section to its own type's parser, and a null object yields getDefault with FULL permission.
 * equals and hashCode cover all three parts, so two instances compare by value.
 */
package com.norvavo.android.protocol.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Bootstrap {

    /**
     * update is final and has only a getter, while permission and configuration are public fields
     * that callers may reassign.
     */
    private final Update update;
    public Permission permission;
    public BootstrapConfiguration configuration;

    public Update getUpdate() {
        return update;
    }

    public static Bootstrap fromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return getDefault();
        }
        // optString gives an empty string for a missing key, and that matches no constant, so a
        // payload without "permissions" ends up with NONE rather than the FULL used for a null
        // payload.
        Permission permission = Permission.fromString(jsonObject.optString("permissions"));

        BootstrapConfiguration configuration = BootstrapConfiguration.fromJSONObject(jsonObject.optJSONObject("configuration"));

        Update update = Update.fromJson(jsonObject.optJSONObject("update"));

        return new Bootstrap(permission, configuration, update);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Writes the enum name, which Permission.fromString matches without regard to case, so
            // this value reads back to the same constant.
            jsonObject.put("permissions", permission.toString());
            jsonObject.put("configuration", configuration.toJson());
            jsonObject.put("update", update.toJson());
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    public Bootstrap(Permission permission, BootstrapConfiguration config, Update update) {
        this.permission = permission;
        this.configuration = config;
        this.update = update;
    }

    public BootstrapConfiguration getConfiguration() {
        return configuration;
    }

    public static Bootstrap getDefault() {
        return new Bootstrap(Permission.FULL, BootstrapConfiguration.getDefault(), Update.getDefault());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Bootstrap)) return false;

        Bootstrap bootstrap = (Bootstrap) o;

        if (!configuration.equals(bootstrap.configuration)) return false;
        // Enum constants are singletons, so an identity check is enough here.
        if (permission != bootstrap.permission) return false;
        if (!update.equals(bootstrap.update)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = update.hashCode();
        result = 31 * result + permission.hashCode();
        result = 31 * result + configuration.hashCode();
        return result;
    }
}
