/*
 * A crash record holding a message and DebugInfo, each set directly, parsed from a JSON string or
 * derived from a Throwable.
 */
package com.norvavo.android.model;

import com.norvavo.android.common.DebugInfo;

public class CrashModel extends BaseModel {

    String message;

    DebugInfo debugInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    public void setDebugInfo(String js) {
        this.debugInfo = DebugInfo.fromJsonString(js);
    }


    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    /**
     * Goes down only one level to the direct cause: a RuntimeException wrapping
     * IllegalStateException("bad") gives "java.lang.IllegalStateException -> bad". An
     * AssertionError gets a fixed prefix instead of its class name, and a null message shows as
     * "null". ex must not be null.
     */
    public void setMessage(Throwable ex) {
        Throwable cause = ex;
        if (ex.getCause() != null) {
            cause = ex.getCause();
        }
        if (cause instanceof AssertionError) {
            this.message = "Assertion Error" + " -> " + cause.getMessage();
        } else {
            this.message = cause.getClass().getName() + " -> " + cause.getMessage();
        }
    }

    /**
     * Receives the outer throwable, not the cause that setMessage uses.
     */
    public void setDebugInfo(Throwable ex) {
        this.debugInfo = DebugInfo.fromThrowable(ex);
    }


    @Override
    public Type getModelType() {
        return Type.CRASH;
    }
}
