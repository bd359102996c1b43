/*
 * Turns the password login dialog into an email-only form each time it is shown. After the parent
 * show, it swaps the email watcher for one that needs only an email, hides the password field, its
 * label and the anonymous login, and prefills the email.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;

/**
 * {@link com.norvavo.android.dialog.PasswordLoginDialog} configured for Beta client
 */
public class BetaPasswordLoginDialog extends PasswordLoginDialog {

    /**
     * These four are looked up in show, so they stay null until the first show.
     */
    View anonymousLoginView;

    EditText passwordEditText;

    EditText emailEditText;

    TextView passwordLabel;

    public BetaPasswordLoginDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();

        anonymousLoginView = findViewById(R.id.applause_login_btn_anon_login);
        passwordEditText = loginDialogPasswordAuthView.passwordEditText;
        emailEditText = loginDialogPasswordAuthView.emailEditText;
        passwordLabel = loginDialogPasswordAuthView.passwordLabel;

        //remove the old textWatcher and add the email specific textwatcher
        emailEditText.removeTextChangedListener(loginDialogPasswordAuthView.loginDialogTextWatcher);
        emailEditText.addTextChangedListener(new BetaLoginDialogTextWatcher(emailEditText, loginDialogPasswordAuthView.loginBtn));

        //hide the password fields and the anonymous login
        passwordEditText.setVisibility(View.GONE);
        // Detaching the shared watcher here as well keeps the hidden password field from driving
        // the login button.
        passwordEditText.removeTextChangedListener(loginDialogPasswordAuthView.loginDialogTextWatcher);
        passwordLabel.setVisibility(View.GONE);
        anonymousLoginView.setVisibility(View.GONE);

        Configuration configuration = DaggerInjector.get().getConfiguration();

        // setText fires the email watcher, so a prefilled address enables the login button
        // straight away.
        if (!TextUtils.isEmpty(configuration.defaultUser)) {
            emailEditText.setText(configuration.defaultUser);
        }

        //stored username trumps config default user
        AuthStorage authStorage = DaggerInjector.get().getAuthStorage();
        if (!TextUtils.isEmpty(authStorage.getUsername())) {
            emailEditText.setText(authStorage.getUsername());
        }
    }

    @Override
    String getBrandName() {
        // Supplies the beta brand name string in place of the parent's.
        return context.getString(R.string.applause_beta_brand_name);
    }
}
