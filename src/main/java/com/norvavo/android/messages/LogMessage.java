/*
 * A log entry that reuses CrashMessage's message and debug info handling but is reported under the
 * LOG group with type DEBUG. It adds a tag and a level parsed from a string.
 */
package com.norvavo.android.messages;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;

import org.json.JSONObject;

/**
 * LogMessage for log specific information
 */
public class LogMessage extends CrashMessage {

    private String tag;
    private Protocol.MC.LogLevel level;

    @Override
    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.LOG;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Protocol.MC.LogLevel getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = Protocol.MC.LogLevel.fromString(level);
    }

    public LogMessage() {
        super(Protocol.MC.MessageType.DEBUG);
    }

    @Override
    public JSONObject toDataJson() {
        JSONObject obj = super.toDataJson();
        JsonUtils.safePut(obj, "tag", tag);
        // level.level is read directly, so setLevel must have been called before serialization.
        JsonUtils.safePut(obj, "level", level.level);
        return obj;
    }

}
