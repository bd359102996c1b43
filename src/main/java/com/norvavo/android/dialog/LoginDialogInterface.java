/*
 * Callback that login views use to submit credentials; EMPTY is a do-nothing default.
 */
package com.norvavo.android.dialog;

public interface LoginDialogInterface {
    void login(CharSequence username, CharSequence password);

    LoginDialogInterface EMPTY = new LoginDialogInterface() {
	@Override
	public void login(CharSequence username, CharSequence password) {

	}
    };
}
