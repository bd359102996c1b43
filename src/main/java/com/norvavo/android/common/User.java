package com.norvavo.android.common;

import com.norvavo.android.protocol.Protocol;

import org.json.JSONObject;

/**
 * A tester of the application, as the identify response lists them for quick login.
 */
public class User {
    private final String name;
    private final String email;
    private final String avatar;

    /**
     * Values are stored as given, and null is allowed here.
     */
    public User(String name, String email, String avatar) {
        this.name = name;
        this.email = email;
        this.avatar = avatar;
    }

    /**
     * optString gives "" for a missing key, so no field built here is ever null.
     */
    public static User fromJson(JSONObject json) {
        return new User(json.optString(Protocol.IC.NAME), json.optString(Protocol.IC.EMAIL),
                json.optString(Protocol.IC.AVATAR));
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The URL of the user's picture; empty when the server gives none.
     */
    public String getAvatar() {
        return avatar;
    }
}
