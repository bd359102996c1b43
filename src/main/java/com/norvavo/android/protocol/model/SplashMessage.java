/*
 * Holds a splash message's text, hash and URL, read from the JSON keys "content", "hash" and "url"
 * and written back under the same keys. fromJson leaves a field as an empty string when the object
 * or its key is missing. isEmpty counts a message as empty when either its URL or its hash is
 * blank, whatever the text. hasSameHash compares only hashes, while equals and hashCode compare
 * all three fields and handle null.
 */
package com.norvavo.android.protocol.model;

import android.text.TextUtils;

import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class SplashMessage {
    public String message = "";
    public String hash = "";
    public String url = "";

    /**
     * This constructor leaves message as the empty string from its initializer.
     */
    public SplashMessage(String hash, String url) {
        this.hash = hash;
        this.url = url;
    }

    public SplashMessage() {
    }

    public static SplashMessage fromJson(JSONObject json) {
        SplashMessage splashMessage = new SplashMessage();
        if (json == null) {
            return splashMessage;
        }

        splashMessage.message = json.optString("content", "");
        splashMessage.hash = json.optString("hash", "");
        splashMessage.url = json.optString("url", "");
        return splashMessage;
    }

    public JSONObject toJson() {
        JSONObject jsonobject = new JSONObject();
        JsonUtils.safePut(jsonobject, "content", message);
        JsonUtils.safePut(jsonobject, "hash", hash);
        JsonUtils.safePut(jsonobject, "url", url);
        return jsonobject;
    }

    @Override
    public String toString() {
        return "SplashMessage{" +
                "message='" + message + '\'' +
                ", hash='" + hash + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public boolean isEmpty() {
        // Example: hash "a" with url "" counts as empty, even if message has text.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(hash);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SplashMessage that = (SplashMessage) o;

        if (hash != null ? !hash.equals(that.hash) : that.hash != null) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + (hash != null ? hash.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    /**
     * The argument is dereferenced, so it must not be null.
     */
    public boolean hasSameHash(SplashMessage splashMessage) {
        // Returns false if either hash is null, even when both are, whereas equals treats two null
        // hashes as equal.
        if (hash == null || splashMessage.hash == null) {
            return false;
        }

        return hash.equals(splashMessage.hash);
    }
}
