/*
 * Wraps a JSON object describing a condition, and takes its weight from the length of the
 * serialized JSON rather than from the fixed CONDITION weight.
 */
package com.norvavo.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionModel extends BaseModel {

    private JSONObject data;

    /**
     * data stays null after this constructor, so getDataStr and getWeight throw
     * NullPointerException until setData is called.
     */
    public ConditionModel() {
    }

    public ConditionModel(JSONObject data) {
        this.data = data;
    }

    public String getDataStr() {
        return data.toString();
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Malformed JSON leaves an empty object instead of throwing.
     */
    public void setData(String json) {
        try {
            this.data = new JSONObject(json);
        } catch (JSONException ex) {
            this.data = new JSONObject();
        }
    }

    @Override
    public Type getModelType() {
        return Type.CONDITION;
    }

    /**
     * Counts characters of the serialized form: "{}" has length 2 and takes 1 unit.
     */
    @Override
    public long getWeight() {
        return fromLenToUnits(data.toString().length());
    }
}
