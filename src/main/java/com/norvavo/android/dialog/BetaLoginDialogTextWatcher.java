/*
 * Enables the login button only while the email field holds text, checking again on every edit.
 */
package com.norvavo.android.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public class BetaLoginDialogTextWatcher implements TextWatcher {

    EditText emailEditText;
    Button loginBtn;

    public BetaLoginDialogTextWatcher(EditText emailEditText, Button loginBtn) {
        this.emailEditText = emailEditText;
        this.loginBtn = loginBtn;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, so the check covers the whole current text;
        // clearing the field disables the button.
        boolean hasEmail = !TextUtils.isEmpty(emailEditText.getText());
        loginBtn.setEnabled(hasEmail);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { /*do nothing*/ }

    @Override
    public void afterTextChanged(Editable s) { /*do nothing*/ }
}
