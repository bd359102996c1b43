/*
 * Base login dialog that hosts a layout, chosen by id, inside a common container and drives login
 * through the injected QaLoginHandler. show inflates that layout and finds the loading, error and
 * footer views. login registers this dialog as the finish listener, starts the request and
 * switches to the progress view. onLoginFinished then either shows an error text or dismisses the
 * dialog and hands off to the navigation center. saveState and restoreState carry the error id and
 * visibility flags across recreation, and the view fields stay null until show has run.
 */
package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.norvavo.android.R;
import com.norvavo.android.common.User;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.session.QaLoginHandler;

import ext.javax.inject.Inject;

@SuppressLint("ViewConstructor")
public class LoginDialog extends ApplauseDialog implements LoginDialogInterface, QaLoginHandler.OnLoginFinishedListener {

    public static final String ERROR_BOX = "error_box";
    public static final String FOOTER_VISIBLE_KEY = "footer_visible";
    public static final String PROGRESS_VISIBLE_KEY = "progress_visible";
    public static final String ERROR_KEY = "error";
    /**
     * Layout resource that show inflates into the login container; each subclass picks its own.
     */
    private final int loginDialogId;
    View loadingContainer;
    FrameLayout loginContainer;
    View footerContainer;
    /**
     * PasswordLoginDialog reads this in show to skip its automatic anonymous login.
     */
    boolean showFromSettings = false;
    IdentifyResponse identifyResponse;
    LoginErrorBox errorContainer;
    /**
     * String resource id of the last login error, saved under ERROR_KEY; it stays 0 until a
     * failure sets it.
     */
    int errorTextId;

    @Inject
    QaLoginHandler loginHandler;

    public LoginDialog(Context context, int loginDialogId) {
	super(context, R.layout.applause_login_container);
	this.loginDialogId = loginDialogId;
	// Injection runs in the constructor, so loginHandler is set before any login call.
	DaggerInjector.get().inject(this);
    }

    public void setIdentifyResponse(IdentifyResponse identifyResponse) {
	this.identifyResponse = identifyResponse;
    }

    public void setShowFromSettings() {
	this.showFromSettings = true;
    }

    @Override
    public void show() {
	super.show();
	loginContainer = (FrameLayout) findViewById(R.id.applause_login_container);
	// Inflated with a null parent, so the root's layout attributes are ignored and the container's
	// defaults apply.
	loginContainer.addView(LayoutInflater.from(context).inflate(loginDialogId, null));
	loadingContainer = findViewById(R.id.applause_login_loading_container);
	errorContainer = (LoginErrorBox) findViewById(R.id.applause_login_error_container);
	footerContainer = findViewById(R.id.applause_version_container);
	// Both start hidden; the login form itself stays visible.
	loadingContainer.setVisibility(View.GONE);
	errorContainer.setVisibility(View.GONE);
    }

    @Override
    public void onCancelled() {
	// can't go back to other dialogs if session is empty!
	if (!DaggerInjector.get().getSession().hasEmptyUser()) {
	    dismiss();
	} else {
	    killApp();
	}
    }

    void killApp() {
	Process.killProcess(Process.myPid());
    }

    void performQuickLogin(User user) {
	// Quick login sends only the user's email; the null password reaches login, where
	// String.valueOf turns it into the text "null".
	login(user.getEmail(), null);
    }

    @Override
    public void login(CharSequence username, CharSequence password) {
	// The listener is registered before the request starts so that the result callback reaches
	// this dialog.
	loginHandler.setOnLoginFinishedListener(this);
	loginHandler.login(String.valueOf(username), String.valueOf(password));
	// Needs show to have run first, because showProgress uses the views that show looks up.
	showProgress();
    }

    public void showProgress() {
	loginContainer.setVisibility(View.GONE);
	loadingContainer.setVisibility(View.VISIBLE);
	errorContainer.setVisibility(View.GONE);
	footerContainer.setVisibility(View.GONE);
	InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	// Closes the soft keyboard for this window so it doesn't cover the loading view.
	manager.hideSoftInputFromWindow(loginContainer.getWindowToken(), 0);
    }

    @Override
    public void onLoginFinished(LoginResponse loginResponse) {

	// Any status other than OK restores the form and maps the status to an error string. For
	// example, TOO_MANY_DEVICES shows the too-many-devices text, and any status without its own
	// case falls through to the bad-credentials text.
	if (loginResponse.status != LoginResponse.Status.OK) {
	    hideProgress();

	    switch (loginResponse.status) {
	    case BAD_APPLICATION:
		errorTextId = R.string.applause_login_error_BAD_APPLICATION;
		break;
	    case TOO_MANY_DEVICES:
		errorTextId = R.string.applause_login_error_TOO_MANY_DEVICES;
		break;
	    case APPLICATION_INACTIVE:
		errorTextId = R.string.applause_login_error_APPLICATION_INACTIVE;
		break;
	    case API_EXCEPTION:
		errorTextId = R.string.applause_login_error_API_EXCEPTION;
		break;
	    case BAD_ENVIRONMENT:
		errorTextId = R.string.applause_login_error_BAD_ENVIRONMENT;
		break;
	    case INTERNAL_ERROR:
		errorTextId = R.string.applause_login_error_BAD_ENVIRONMENT;
		break;
	    default:
		errorTextId = R.string.applause_login_error_BAD_CREDENTIALS;
		break;
	    }
	    // The id is also kept in errorTextId so that saveState can store it.
	    errorContainer.showError(errorTextId);
	} else {
	    // On success, a permission of NONE sends the user to the disabled-app dialog instead of
	    // finishing the login.
	    if (loginResponse.bootstrap.permission == Permission.NONE) {
		dismiss();
		navigationCenter.showAppDisabledDialog();
	    } else {
		dismiss();
		navigationCenter.onLoginFinished(loginResponse);
	    }
	}
    }

    /**
     * Leaves the error box alone; for a failure, onLoginFinished shows it right after this call.
     */
    public void hideProgress() {
	loginContainer.setVisibility(View.VISIBLE);
	loadingContainer.setVisibility(View.GONE);
	footerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public BundleWrapper saveState() {
	// Builds on the parent's state and adds this dialog's keys; ERROR_BOX holds the raw View
	// visibility constant.
	BundleWrapper outState = super.saveState();
	outState.putInt(ERROR_KEY, errorTextId);
	outState.putInt(ERROR_BOX, errorContainer.getVisibility());
	outState.putBoolean(PROGRESS_VISIBLE_KEY, loadingContainer.getVisibility() == View.VISIBLE);
	outState.putBoolean(FOOTER_VISIBLE_KEY, footerContainer.getVisibility() == View.VISIBLE);
	return outState;
    }

    @Override
    public void restoreState(BundleWrapper savedInstanceState) {
	super.restoreState(savedInstanceState);
	// -1 means no saved error, so the box is shown again only when it was visible and an id
	// exists, and it appears without animation.
	errorTextId = savedInstanceState.getInt(ERROR_KEY, -1);
	if (savedInstanceState.getInt(ERROR_BOX) == View.VISIBLE && errorTextId != -1) {
	    errorContainer.showErrorWithoutAnimation(errorTextId);
	}

	// Absent flags default to false, which leaves the progress and footer views GONE.
	loadingContainer.setVisibility(savedInstanceState.getBoolean(PROGRESS_VISIBLE_KEY, false) ? View.VISIBLE
		: View.GONE);
	footerContainer.setVisibility(savedInstanceState.getBoolean(FOOTER_VISIBLE_KEY, false) ? View.VISIBLE
		: View.GONE);
    }

    /**
     * Login dialogs use no horizontal or vertical margin.
     */
    @Override
    protected int getHorizontalMargin() {
	return 0;
    }

    @Override
    protected int getVerticalMargin() {
	return 0;
    }

}
