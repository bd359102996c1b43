/*
 * Reacts to the end of identification. The response is always cached first and the navigation
 * center is notified, and then the next screen or action is chosen. An OK or OFFLINE result with a
 * permission other than NONE leads to either a login dialog, when no username is stored, or a
 * silent login with the stored credentials. Any other result, or permission NONE, shows the
 * app-disabled dialog. The fields are filled by the injector in the constructor.
 */
package com.norvavo.android.logic;

import android.text.TextUtils;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.session.QaLoginHandler;

import ext.javax.inject.Inject;

public class IdentifyFinishedListener implements QaIdentifyHandler.OnIdentifyFinishedListener {
    @Inject
    NavigationCenter navigationCenter;
    @Inject
    ApiResponseCache apiResponseCache;
    @Inject
    AuthStorage authStorage;
    @Inject
    QaLoginHandler qaLoginHandler;

    public IdentifyFinishedListener(){
        // Injection runs in the constructor, so the fields are set before any callback can use
        // them.
        DaggerInjector.get().inject(this);
    }

    @Override
    public void onIdentifyFailed(IdentifyResponse identifyResponse) {
        apiResponseCache.setIdentifyResponse(identifyResponse);
        navigationCenter.onIdentifyFailed();
    }

    @Override
    public void onIdentifyFinished(IdentifyResponse identifyResponse) {
        apiResponseCache.setIdentifyResponse(identifyResponse);
        navigationCenter.onIdentifyFinished();
        // These are the same two results that IdentifyResult.isOK accepts.
        if (identifyResponse.getResult() == IdentifyResult.OK
                || identifyResponse.getResult() == IdentifyResult.OFFLINE) {
            if (identifyResponse.getBootstrap().permission == Permission.NONE){
                navigationCenter.showAppDisabledDialog();
            } else {
                String userName = authStorage.getUsername();
                if (TextUtils.isEmpty(userName)) {
                    navigationCenter.showLoginDialog(identifyResponse);
                } else {
                    // The listener is set before login is called so that it receives this login's
                    // result, carrying the identify response with it.
                    qaLoginHandler.setOnLoginFinishedListener(new SilentLoginFinishedListener(identifyResponse));
                    qaLoginHandler.login(userName, authStorage.getPassword());
                }
            }
        } else {
            navigationCenter.showAppDisabledDialog();
        }
    }

}
