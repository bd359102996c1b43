package com.norvavo.android.messages;

import com.norvavo.android.protocol.JsonModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.util.Common;

import org.json.JSONObject;

/**
 * BaseMessage is root super-class for custom and predefined library specific messages.
 */
public abstract class BaseMessage implements JsonModel {
    /**
     * Set when the message object is created, not when it is sent. setTimestamp replaces it.
     */
    private long timestamp = Common.getCurrentTimestamp();

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Serializes the message specific data,
     * called from toJson()
     * @return data object of this message.
     */
    abstract public JSONObject toDataJson();

    @Override
    public JSONObject toJson() {
        // Envelope shape is {group, timestamp, data}. toDataJson() is called again on every
        // toJson(), so data reflects the fields at call time.
        JSONObject obj = new JSONObject();
        JsonUtils.safePut(obj, "group", getGroup().group);
        JsonUtils.safePut(obj, "timestamp", timestamp);
        JsonUtils.safePut(obj, "data", toDataJson());
        return obj;
    }

    abstract public Protocol.MC.MessageGroup getGroup();

    /**
     * Used for forcing send now behavior for messages that have to be sent as soon as possible.
     * by default we return false.
     */
    public boolean requireSendNow() {
        // Subclasses return true to ask for immediate sending.
        return false;
    }
}
