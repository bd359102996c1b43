/*
 * Base for predefined messages: it holds a type fixed at construction, a free-text message and a
 * growing list of tags. Its toDataJson is the base object that subclasses extend by calling super
 * and adding keys.
 */
package com.norvavo.android.messages;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Message class is the base pre-defined message super-class.
 */
public abstract class Message extends BaseMessage {
    protected Protocol.MC.MessageType type;
    protected String message;
    protected List<String> tags;

    public Message(Protocol.MC.MessageType type) {
        // The 2 is only an initial capacity; the list grows with addTag.
        tags = new ArrayList<String>(2);
        this.type = type;
    }

    public Protocol.MC.MessageType getType() {
        return this.type;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getTags() {
        // A read-only view over the live list, not a copy.
        return Collections.unmodifiableList(tags);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void addTag(List<String> tags) {
        this.tags.addAll(tags);
    }

    public void addTag(String tag) {
        this.tags.add(tag);
    }

    @Override
    public JSONObject toDataJson() {
        JSONObject obj = new JSONObject();

        JsonUtils.safePut(obj, "type", type.toString());
        JsonUtils.safePut(obj, "message", message);
        JsonUtils.safePut(obj, "tags", tags);
        return obj;

    }
}
