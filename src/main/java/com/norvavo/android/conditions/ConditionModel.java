package com.norvavo.android.conditions;

import com.norvavo.android.protocol.JsonModel;

import org.json.JSONObject;

public interface ConditionModel extends JsonModel {
    // acquire data (e.g. from Android API)
    public void acquire();

    /**
     * Collects nothing: acquire() does nothing and toJson() returns the NULL inherited from
     * JsonModel.
     */
    public static final ConditionModel NULL_MODEL = new ConditionModel() {
        @Override
        public JSONObject toJson() {
            return NULL;
        }

        @Override
        public void acquire() { }
    };

}
