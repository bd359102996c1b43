/*
 * A log entry holding a level, a tag, a message and DebugInfo; its weight comes from the combined
 * length of these rather than from the fixed LOG weight.
 */
package com.norvavo.android.model;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.protocol.Protocol;

public class LogModel extends BaseModel {

    Protocol.MC.LogLevel level;

    String tag;
    String message;

    DebugInfo debugInfo;

    @Override
    public Type getModelType() {
        return Type.LOG;
    }

    /**
     * The string is turned into a level by LogLevel.fromString.
     */
    public void setLevel(String level) {
        this.level = Protocol.MC.LogLevel.fromString(level);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    public void setDebugInfo(String js) {
        debugInfo = DebugInfo.fromJsonString(js);
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public Protocol.MC.LogLevel getLevel() {
        return level;
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    /**
     * Throws NullPointerException if no level was ever set.
     */
    public String getLevelStr() {
        return level.name();
    }

    /**
     * Needs tag, message and debugInfo all set. Lengths of 3, 10 and 20 give 33 characters, which
     * fromLenToUnits rounds up to whole units.
     */
    @Override
    public long getWeight() {
        return fromLenToUnits(tag.length() + message.length() + debugInfo.getLength());
    }
}
