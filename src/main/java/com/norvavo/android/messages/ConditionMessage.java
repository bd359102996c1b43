/*
 * Wraps a caller-built JSON object as a CONDITION-group message; BaseMessage.toJson nests it under
 * data next to the group and timestamp.
 */
package com.norvavo.android.messages;

import com.norvavo.android.protocol.Protocol;

import org.json.JSONObject;

/**
 * Message that carries a condition JSON object as its data.
 */
public class ConditionMessage extends BaseMessage {
    private JSONObject conditionJson;

    @Override
    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.CONDITION;
    }

    public ConditionMessage(JSONObject json) {
        this.conditionJson = json;
    }

    @Override
    public JSONObject toDataJson() {
        // Returns the stored object itself, so later changes by the caller show up in
        // serialization.
        return conditionJson;
    }
}
