/*
 * A plain holder for a test session: test cycle id and name, initial condition, key, login request
 * and a flag for whether the session has an issue. It has the SESSION type with a fixed weight of
 * 0. Until set, the id is 0, the strings are null and the flag is false.
 */
package com.norvavo.android.model;

public class SessionModel extends BaseModel {

    long testCycleId;
    String testCycleName;
    String initialCondition;
    String key;
    String loginRequest;
    boolean hasIssue = false;

    public String getLoginRequest() {
        return loginRequest;
    }

    public void setLoginRequest(String loginRequest) {
        this.loginRequest = loginRequest;
    }

    public boolean hasIssue() {
        return hasIssue;
    }

    public void setHasIssue(boolean hasIssue) {
        this.hasIssue = hasIssue;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTestCycleId() {
        return testCycleId;
    }

    public void setTestCycleId(long testCycleId) {
        this.testCycleId = testCycleId;
    }

    public String getTestCycleName() {
        return testCycleName;
    }

    public void setTestCycleName(String testCycleName) {
        this.testCycleName = testCycleName;
    }

    public String getInitialCondition() {
        return initialCondition;
    }

    public void setInitialCondition(String initialCondition) {
        this.initialCondition = initialCondition;
    }

    @Override
    public Type getModelType() {
        return Type.SESSION;
    }


}
