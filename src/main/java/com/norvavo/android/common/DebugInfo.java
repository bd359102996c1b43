/*
 * Holds an error's location (file, line and function) and its full stack-trace text. It can be
 * built from a Throwable, a bare string or a JSON object, and toJson writes back the same four
 * keys that fromJsonString reads. The no-argument constructor and every parse failure give the
 * empty form that isEmpty detects.
 */
package com.norvavo.android.common;

import android.text.TextUtils;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugInfo {
    String stacktrace;
    String file;
    int line = 0;
    String function;

    /**
     * This empty form is the only one built here for which isEmpty holds by construction.
     */
    DebugInfo() {
        this.stacktrace = "";
        this.file = "";
        this.line = 0;
        this.function = "";
    }

    DebugInfo(String file, int line, String function, String stacktrace) {
        this.file = Strings.ensure(file);
        this.line = line;
        this.function = Strings.ensure(function);
        this.stacktrace = Strings.ensure(stacktrace);
    }

    /**
     * All three strings must be empty and the line must be 0. A DebugInfo from fromString has line
     * -1, so it never counts as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.stacktrace) && TextUtils.isEmpty(this.file) && TextUtils.isEmpty(this.function) && this.line == 0;
    }

    /**
     * A null throwable gives the empty form. Otherwise the location comes from the top stack
     * frame, and the text is the full printed trace, including causes.
     */
    public static DebugInfo fromThrowable(Throwable e) {
        if (e == null) return new DebugInfo();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(baos));

        StackTraceElement stackTraceElement = e.getStackTrace()[0];
        String file = stackTraceElement.getFileName();
        int line = stackTraceElement.getLineNumber();
        // For example, method bar in class com.x.Foo gives "com.x.Foo.bar".
        String function = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
        // Tabs in the printed trace become two spaces each.
        String strace = baos.toString().replace("\t", "  ");

        return new DebugInfo(file, line, function, strace);
    }

    /**
     * Uses placeholder file and function names and line -1, keeping only the given trace text.
     */
    public static DebugInfo fromString(String stacktrace) {
        return new DebugInfo("file_not_set", -1, "function_not_set", stacktrace);
    }

    /**
     * A missing key or a non-integer line raises JSONException, which yields the empty form. A
     * NullPointerException yields the empty form too.
     */
    public static DebugInfo fromJsonString(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String file = jsonObject.getString("file");
            int line = jsonObject.getInt("line");
            String function = jsonObject.getString("function");
            String stacktrace = jsonObject.getString("stacktrace");

            return new DebugInfo(file, line, function, stacktrace);
        } catch (JSONException e) {
            return new DebugInfo();
        } catch (NullPointerException e) {
            return new DebugInfo();
        }
    }

    /**
     * Uses the same keys that fromJsonString reads, so output from here parses back to equal
     * fields.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        JsonUtils.safePut(jsonObject, "stacktrace", this.stacktrace);
        JsonUtils.safePut(jsonObject, "file", this.file);
        JsonUtils.safePut(jsonObject, "line", this.line);
        JsonUtils.safePut(jsonObject, "function", this.function);

        return jsonObject;
    }

    /**
     * Counts characters in the stack trace, file and function, not the line. For example, lengths
     * of 100, 8 and 20 give 128.
     */
    public long getLength() {
        return stacktrace.length() + file.length() + function.length();
    }
}
