package com.norvavo.android.protocol.login;

import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.protocol.model.Bootstrap;
import com.norvavo.android.session.TestCycle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to device/login: a status, the session key, the bootstrap and the tester's test cycles.
 */
public class LoginResponse {
    /**
     * The server's statuses, and API_EXCEPTION for a request that never got an answer.
     */
    public enum Status {
        /**
         * These names must match Protocol.SC.StatusType one for one. If a StatusType name is
         * missing here, fromString throws IllegalArgumentException.
         */
        OK, BAD_REQUEST, BAD_TIMESTAMP, INTERNAL_ERROR, BAD_CREDENTIALS, BAD_APPLICATION, BAD_MODE,
        BAD_LIBRARY, BAD_ENVIRONMENT, TOO_MANY_DEVICES, APPLICATION_INACTIVE, BAD_CONDITION,
        BAD_SESSION, API_EXCEPTION;

        static Status fromString(String value) {
            return valueOf(Protocol.SC.StatusType.fromString(value).name());
        }
    }

    /**
     * Public and mutable: callers may replace any field after parsing.
     */
    public Status status;
    public String sessionKey;
    public Bootstrap bootstrap;
    public List<TestCycle> testCycles;

    public LoginResponse(Status status, String sessionKey, Bootstrap bootstrap, List<TestCycle> testCycles) {
        this.status = status;
        this.sessionKey = sessionKey;
        this.bootstrap = bootstrap;
        this.testCycles = testCycles;
    }

    /**
     * A response that is no login: nothing cached as logged in matches it.
     */
    public static LoginResponse getDefault() {
        // Each call builds new objects, so a caller may fill the list or change the bootstrap.
        return new LoginResponse(Status.INTERNAL_ERROR, "", Bootstrap.getDefault(), new ArrayList<TestCycle>());
    }

    public static LoginResponse fromJson(JSONObject json) {
        List<TestCycle> testCycles = new ArrayList<TestCycle>();
        // A missing array leaves the list empty. Entries that are not objects are skipped.
        JSONArray cycles = json.optJSONArray(Protocol.LC.UT_TEST_CYCLES);
        for (int i = 0; cycles != null && i < cycles.length(); i++) {
            JSONObject cycle = cycles.optJSONObject(i);
            if (cycle != null) {
                // A cycle without "id" gets -1, which TestCycle.isValid rejects. A missing name
                // becomes "".
                testCycles.add(new TestCycle(cycle.optLong("id", -1L), cycle.optString(Protocol.CC.NAME)));
            }
        }
        // A missing status goes to StatusType.fromString as null. A missing session key becomes
        // "", as in getDefault.
        return new LoginResponse(Status.fromString(json.optString(Protocol.CC.STATUS, null)),
                json.optString(Protocol.CC.SESSION_KEY), Bootstrap.fromJSONObject(json.optJSONObject(Protocol.LC.BOOTSTRAP)),
                testCycles);
    }
}
