/*
 * Wraps JSONObject.put for each value type so callers can chain puts without handling
 * JSONException. On success put returns the same object. On failure the object comes back
 * unchanged with the entry skipped, so a caller cannot tell a dropped value from a stored one.
 */
package com.norvavo.android.protocol;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for reducing repetitive try / catch blocks when making JSON payloads.
 */
public class JsonUtils {
    public static JSONObject safePut(JSONObject json, String key, String value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            return json;
        }
    }

    public static JSONObject safePut(JSONObject json, String key, int value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            return json;
        }
    }

    public static JSONObject safePut(JSONObject json, String key, long value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            return json;
        }
    }

    public static JSONObject safePut(JSONObject json, String key, boolean value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * org.json rejects NaN and infinite doubles with JSONException, so such a value is silently
     * left out; for example, safePut(json, "rate", 0.0 / 0) adds nothing.
     */
    public static JSONObject safePut(JSONObject json, String key, double value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * Overload resolution picks this for any reference argument that is not a String or List, such
     * as a JSONObject or an Integer variable.
     */
    public static JSONObject safePut(JSONObject json, String key, Object obj) {
        try {
            return json.put(key, obj);
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * The list is wrapped in a new JSONArray, so the stored value is a JSON array rather than the
     * List itself.
     */
    public static JSONObject safePut(JSONObject json, String key, List list) {
        try {
            return json.put(key, new JSONArray(list));
        } catch (JSONException e) {
            return json;
        }
    }
}
