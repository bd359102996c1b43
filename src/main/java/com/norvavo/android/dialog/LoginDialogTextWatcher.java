/*
 * Keeps the login button enabled only while both the email and password fields contain text,
 * checking both fields on every change to either one.
 */
package com.norvavo.android.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class LoginDialogTextWatcher implements TextWatcher {
    EditText emailEditText;
    EditText passwordEditText;
    Button loginBtn;

    public LoginDialogTextWatcher(EditText emailEditText, EditText passwordEditText, Button loginBtn) {
	this.emailEditText = emailEditText;
	this.passwordEditText = passwordEditText;
	this.loginBtn = loginBtn;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// Reads both fields instead of s, because the same watcher is attached to both fields and s is
	// only the one that changed. For example, with an email typed and the password empty, the
	// button is disabled.
	boolean emailEmpty = TextUtils.isEmpty(emailEditText.getText());
	boolean hasPassword = !TextUtils.isEmpty(passwordEditText.getText());
	loginBtn.setEnabled(!emailEmpty && hasPassword);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
