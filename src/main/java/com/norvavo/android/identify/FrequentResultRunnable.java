/*
 * Acts on an identify response once posted to the UI executor. It shows the app-disabled dialog
 * when the result is neither OK nor OFFLINE, or when permission is NONE. Otherwise it offers any
 * available update and then the tutorial dialog.
 */
package com.norvavo.android.identify;

import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.executors.UiRunnable;
import com.norvavo.android.logic.IdentifyResult;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.model.Permission;

import ext.javax.inject.Inject;

class FrequentResultRunnable implements UiRunnable {

    NavigationCenter navigationCenter;
    IdentifyResponse identifyResponse;

    @Inject
    FrequentResultRunnable(NavigationCenter navigationCenter) {
        this.navigationCenter = navigationCenter;
    }

    @Override
    public void run() {
        // setResponse must have been called first. For example, an OFFLINE result with a
        // permission other than NONE passes both checks and reaches the tutorial step.
        if (identifyResponse.getResult() != IdentifyResult.OK && identifyResponse.getResult() != IdentifyResult.OFFLINE) {
           navigationCenter.showAppDisabledDialog();
           return;
        }

        if (identifyResponse.getBootstrap().permission == Permission.NONE) {
            navigationCenter.showAppDisabledDialog();
            return;
        }

        // The update prompt doesn't return, so the tutorial check still runs after it.
        if (identifyResponse.getBootstrap().getUpdate().hasUpdate()) {
            navigationCenter.showUpdateIfNeeded();
        }

        final TutorialDialog tutorialDialog = Injector.get().getTutorialDialog();
        tutorialDialog.showIfNeeded();
    }

    public void setResponse(IdentifyResponse identifyResponse) {
        this.identifyResponse = identifyResponse;
    }

}
