package com.norvavo.android.protocol.login;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.protocol.Request;

/**
 * The body of device/login. The e-mail and password do not travel in it: the API adapter hands
 * them to the request separately.
 */
public class LoginRequest implements Request {
    /**
     * Set only by getInstance(SessionModel). It stays null for CurrentLoginRequest, which builds
     * its JSON in toJson instead.
     */
    String json;

    LoginRequest() {
    }

    /**
     * The request of a new session: application, library and mode as they are now, with the given
     * initial condition.
     */
    public static LoginRequest getInstance(String initialCondition) {
        CurrentLoginRequest request = new CurrentLoginRequest(initialCondition);
        // Injected before it is returned, because its toJson reads the injected fields.
        DaggerInjector.get().inject(request);
        return request;
    }

    /**
     * The request stored with an earlier session, sent again as it was when that session began.
     */
    public static LoginRequest getInstance(SessionModel session) {
        LoginRequest request = new LoginRequest();
        // The stored text is sent as is and never rebuilt. It is null if the session holds none.
        request.json = session.getLoginRequest();
        return request;
    }

    @Override
    public String toJson() {
        return json;
    }
}
