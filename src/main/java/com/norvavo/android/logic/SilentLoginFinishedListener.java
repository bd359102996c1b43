/*
 * Handles the outcome of a silent login. A non-OK status falls back to the login dialog, seeded
 * with the identify response captured when this listener was made, and an OK status is forwarded
 * to the navigation center.
 */
package com.norvavo.android.logic;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.session.QaLoginHandler;

import ext.javax.inject.Inject;

public class SilentLoginFinishedListener implements QaLoginHandler.OnLoginFinishedListener {

    private IdentifyResponse identifyResponse;

    @Inject NavigationCenter navigationCenter;

    public SilentLoginFinishedListener(IdentifyResponse identifyResponse) {
        // Injection runs first, so navigationCenter is set before any callback can use it.
        DaggerInjector.get().inject(this);
        this.identifyResponse = identifyResponse;
    }

    @Override
    public void onLoginFinished(LoginResponse result) {
        // It is not guaranteed that user is already logged-in.
        if (result.status != LoginResponse.Status.OK) {
            // show default login-dialog
            navigationCenter.showLoginDialog(identifyResponse);
        } else {
            navigationCenter.onLoginFinished(result);
        }
    }
}
