/*
 * Picks and shows the login dialog for an identify response: with no users in the response it
 * takes the password dialog from the injector, otherwise the quick-login dialog, and it passes the
 * response on to the dialog.
 */
package com.norvavo.android.dialog;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.identify.IdentifyResponse;

public class LoginDialogWrapper {
    public void show(IdentifyResponse identifyResponse) {
	buildDialog(identifyResponse).show();
    }

    LoginDialog buildDialog(IdentifyResponse identifyResponse) {
	LoginDialog loginDialog;
	if (identifyResponse.getUsers().isEmpty()) {
	    loginDialog = DaggerInjector.get().getPasswordLoginDialog();
	} else {
	    loginDialog = DaggerInjector.get().getQuickLoginDialog();
	}
	loginDialog.setIdentifyResponse(identifyResponse);
	return loginDialog;
    }

    public void showFromSettings(IdentifyResponse identifyResponse) {
	LoginDialog loginDialog = buildDialog(identifyResponse);
	// The flag is set before show, which is where PasswordLoginDialog reads it.
	loginDialog.setShowFromSettings();
	loginDialog.show();
    }
}
