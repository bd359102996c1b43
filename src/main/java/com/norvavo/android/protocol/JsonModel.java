/*
 * Models that serialize to a JSONObject; NULL is one shared empty instance.
 */
package com.norvavo.android.protocol;

import org.json.JSONObject;

public interface JsonModel {
    JSONObject NULL = new JSONObject();

    JSONObject toJson();
}
