/*
 * Login form view that holds email and password fields, a login button and an anonymous-login
 * button. After inflation it finds its children and, outside the layout editor, attaches the text
 * watchers and then prefills the fields from the configuration and stored credentials. Clicks are
 * forwarded to a LoginDialogInterface that the owning dialog sets; until then the EMPTY no-op
 * receives them. saveState and restoreState keep the field contents and focus across recreation.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.widget.MagicLabel;

/**
 * UI Control that handles the EditTexts + Button interactions in the LoginDialog
 * 
 * Password auth + anon.
 */
public class LoginDialogPasswordAuthView extends LinearLayout implements View.OnClickListener {
    EditText emailEditText;
    EditText passwordEditText;
    Button loginBtn;
    View anonymousBtn;
    MagicLabel emailLabel;
    MagicLabel passwordLabel;
    LoginDialogTextWatcher loginDialogTextWatcher;

    /**
     * Defaults to the no-op, so a click before setLoginInterface does nothing.
     */
    LoginDialogInterface loginInterface = LoginDialogInterface.EMPTY;

    public LoginDialogPasswordAuthView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public LoginDialogPasswordAuthView(Context context, AttributeSet attrs) {
	super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();
	emailEditText = (EditText) findViewById(R.id.applause_login_email_edit);
	emailLabel = (MagicLabel) findViewById(R.id.applause_login_email_label);
	passwordEditText = (EditText) findViewById(R.id.applause_login_password_edit);
	passwordLabel = (MagicLabel) findViewById(R.id.applause_login_password_label);
	loginBtn = (Button) findViewById(R.id.applause_login_btn_login);
	anonymousBtn = findViewById(R.id.applause_login_btn_anon_login);
	// Skipped in layout-editor previews, so the setup that goes through DaggerInjector only runs
	// in the app.
	if (!isInEditMode()) {
	    init();
	}
    }

    void init() {
	// watchers go first so that prefilled text updates the button and labels
	setupTextListeners();
	setupButtons();
    }

    void setupTextListeners() {
	loginDialogTextWatcher = new LoginDialogTextWatcher(emailEditText, passwordEditText, loginBtn);
	emailEditText.addTextChangedListener(loginDialogTextWatcher);
	emailEditText.addTextChangedListener(new LoginDialogLabelWatcher(emailLabel));

	passwordEditText.addTextChangedListener(loginDialogTextWatcher);
	passwordEditText.addTextChangedListener(new LoginDialogLabelWatcher(passwordLabel));
    }

    void setupButtons() {
	Button.OnClickListener onClickListener = this;
	// The button starts disabled. The text watcher turns it back on once both fields hold text,
	// and this includes text set by the prefill below.
	loginBtn.setEnabled(false);

	Configuration config = DaggerInjector.get().getConfiguration();
	// A configured default user prefills the email field; a stored username further down overrides
	// it when present.
	if (!TextUtils.isEmpty(config.defaultUser)) {
	    emailEditText.setText(config.defaultUser);
	}

	loginBtn.setOnClickListener(onClickListener);
	anonymousBtn.setOnClickListener(onClickListener);
	if (config.withUTest) {
	    anonymousBtn.setVisibility(View.GONE);
	}

	AuthStorage auth = DaggerInjector.get().getAuthStorage();
	// Autofill the credentials from AuthStorage.
	if (!TextUtils.isEmpty(auth.getUsername())) {
	    emailEditText.setText(auth.getUsername());
	}
	if (!TextUtils.isEmpty(auth.getPassword())) {
	    passwordEditText.setText(auth.getPassword());
	}
    }

    /***
     * Logs in with the entered credentials or anonymously, depending on the clicked button.
     */
    @Override
    public void onClick(View v) {
	// Both checks compare view identity; the login button passes the current contents of both
	// fields.
	if (v == loginBtn) {
	    loginInterface.login(emailEditText.getText(), passwordEditText.getText());
	}
	if (v == anonymousBtn) {
	    // Anonymous login sends a fixed address with a null password.
	    loginInterface.login("anonymous@sdk-vendor.example", null);
	}
    }

    /**
     * Performs the anonymous login as if the anonymous button was clicked.
     */
    public void performAnonymousLogin() {
	// Goes through onClick, so it works whether or not the button is visible, but it still relies
	// on the login interface having been set.
	onClick(anonymousBtn);
    }

    public static final String EMAIL_KEY = "email";
    public static final String PASSWORD_KEY = "password";

    public static final String EMIAL_FOCUS_KEY = "email_focus";
    public static final String PASSWORD_FOCUS_KEY = "password_focus";

    public static final String ERROR_BOX = "error_box";
    public static final String ERROR_KEY = "error";
    public static final String PROGRESS_VISIBLE_KEY = "progress_visible";

    public void setLoginInterface(LoginDialogInterface loginInterface) {
	this.loginInterface = loginInterface;
    }

    public BundleWrapper saveState() {
	BundleWrapper outState = new BundleWrapper();
	// Each EditText saves its own view state, stored under a separate key.
	outState.putParcelable(EMAIL_KEY, emailEditText.onSaveInstanceState());
	outState.putParcelable(PASSWORD_KEY, passwordEditText.onSaveInstanceState());

	outState.putBoolean(EMIAL_FOCUS_KEY, emailEditText.hasFocus());
	outState.putBoolean(PASSWORD_FOCUS_KEY, passwordEditText.hasFocus());
	return outState;
    }

    public void restoreState(BundleWrapper savedInstanceState) {
	// Reads back the same keys that saveState wrote.
	emailEditText.onRestoreInstanceState(savedInstanceState.getParcelable(EMAIL_KEY));
	passwordEditText.onRestoreInstanceState(savedInstanceState.getParcelable(PASSWORD_KEY));
	if (savedInstanceState.getBoolean(EMIAL_FOCUS_KEY)) {
	    emailEditText.requestFocus();
	}

	// Checked after the email flag, so if both flags are set the password field ends up with
	// focus.
	if (savedInstanceState.getBoolean(PASSWORD_FOCUS_KEY)) {
	    passwordEditText.requestFocus();
	}
    }
}
