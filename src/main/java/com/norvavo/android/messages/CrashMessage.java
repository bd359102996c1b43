/*
 * Turns a Throwable into an ISSUE-group message of type CRASH, with optional debug info appended
 * under debug_info at serialization; subclasses pick another type through the protected
 * constructor.
 */
package com.norvavo.android.messages;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Protocol;

import org.json.JSONObject;

/**
 * CrashMessage groups crash like messages.
 */
public class CrashMessage extends Message {

    private DebugInfo debugInfo = null;

    public CrashMessage() {
        super(Protocol.MC.MessageType.CRASH);
    }

    // Lets subclasses set a different type
    protected CrashMessage(Protocol.MC.MessageType type) {
        super(type);
    }
    
    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.ISSUE;
    }

    /**
     * Only one level of cause is unwrapped: a RuntimeException wrapping an IOException with
     * message disk full yields java.io.IOException -> disk full. A null message shows as null.
     */
    public void setMessage(Throwable throwable) {
        if (throwable.getCause() != null) {
            throwable = throwable.getCause();
        }

        String message;
        if (throwable instanceof AssertionError) {
            message = "Assertion Error" + " -> " + throwable.getMessage();
        } else {
            message = throwable.getClass().getName() + " -> " + throwable.getMessage();
        }
        setMessage(message);
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    /**
     * Unlike setMessage, this uses the throwable as given, without unwrapping its cause.
     */
    public void setDebugInfo(Throwable throwable) {
        setDebugInfo(DebugInfo.fromThrowable(throwable));
    }

    public JSONObject toDataJson() {
        JSONObject obj = super.toDataJson();

        // debug_info is left out entirely when none was set.
        if (debugInfo != null) {
            JsonUtils.safePut(obj, "debug_info", debugInfo.toJson());
        }

        return obj;
    }

}
