package com.norvavo.android.protocol.model;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;

import org.json.JSONObject;

/**
 * A version as the server and the host package give it: a number (the version code) and a name.
 */
public class Version {
    private final int number;
    private final String name;

    public Version(int number, String name) {
        this.number = number;
        // A null name becomes "", so equals and hashCode never meet null.
        this.name = name == null ? "" : name;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public static Version getDefault() {
        return new Version(0, "");
    }

    /**
     * Reads "number" and "name"; a null object gives the default version.
     */
    public static Version fromJSONObject(JSONObject json) {
        if (json == null) {
            return getDefault();
        }
        // A missing number reads as 0 and a missing name as "", the same as the default.
        return new Version(json.optInt(Protocol.CC.NUMBER), json.optString(Protocol.CC.NAME));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.safePut(json, Protocol.CC.NUMBER, number);
        JsonUtils.safePut(json, Protocol.CC.NAME, name);
        return json;
    }

    @Override
    public String toString() {
        // For example, number 12 and name "1.2" give "1.2 (12)".
        return name + " (" + number + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Version)) return false;
        Version version = (Version) o;
        // Both fields count here and in hashCode; keep the two in step.
        return number == version.number && name.equals(version.name);
    }

    @Override
    public int hashCode() {
        // Example: Version(3, "a") gives 31 * 3 + 97 = 190. Large numbers wrap silently.
        return 31 * number + name.hashCode();
    }
}
