/*
 * Keeps the latest login and identify responses, each starting from its type's getDefault value
 * until a setter replaces it. The has-flags only record whether a setter ran, and getBootstrap
 * uses them to pick the source.
 */
package com.norvavo.android.protocol;

import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.protocol.model.Bootstrap;

public class ApiResponseCache {
    LoginResponse loginResponse = LoginResponse.getDefault();
    boolean hasLoginResponse = false;

    IdentifyResponse identifyResponse = IdentifyResponse.getDefault();
    boolean hasIdentifyResponse = false;

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
        hasLoginResponse = true;
    }

    public IdentifyResponse getIdentifyResponse() {
        return identifyResponse;
    }

    public void setIdentifyResponse(IdentifyResponse identifyResponse) {
        this.identifyResponse = identifyResponse;
        hasIdentifyResponse = true;
    }

    public Bootstrap getBootstrap() {
        // Login wins once setLoginResponse has run, even if identify is set later. Before that,
        // identify's bootstrap is returned, possibly from the default.
        if (hasLoginResponse) {
            return loginResponse.bootstrap;
        } else {
            return identifyResponse.getBootstrap();
        }
    }
}
