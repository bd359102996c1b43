/*
 * Password-based login dialog built on LoginDialog; it uses the normal login layout by default,
 * and a protected constructor allows other layouts. show connects the auth view to this dialog as
 * its login interface and sets a branded header. It also starts an anonymous login at once when
 * the configured default user is the anonymous address and the dialog wasn't opened from settings.
 * State saving goes through the auth view instead of LoginDialog's own keys.
 */
package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;

/**
 * Login dialog with e-mail and password fields. The login logic itself is in LoginDialog.
 * 
 */
@SuppressLint("ViewConstructor")
public class PasswordLoginDialog extends LoginDialog {

    public LoginDialogPasswordAuthView loginDialogPasswordAuthView;
    public View container;

    TextView header;

    public PasswordLoginDialog(Context context) {
	this(context, R.layout.applause_login_normal);
    }

    protected PasswordLoginDialog(Context context, int loginDialogId) {
	super(context, loginDialogId);
    }

    @Override
    public void show() {
	super.show();
	loginDialogPasswordAuthView = (LoginDialogPasswordAuthView) findViewById(R.id.applause_login_dialog_password_auth_view);
	// Must come after super.show, which inflates the layout that contains the auth view.
	loginDialogPasswordAuthView.setLoginInterface(this);
	container = findViewById(R.id.applause_login_header_container);
	Configuration config = DaggerInjector.get().getConfiguration();
	if (!showFromSettings) {
	    // Case-insensitive match against the same fixed address that the anonymous button sends.
	    if ("anonymous@sdk-vendor.example".equalsIgnoreCase(config.defaultUser)) {
		loginDialogPasswordAuthView.performAnonymousLogin();
	    }
	}
	header = (TextView) findViewById(R.id.applause_login_header2);
	// The brand name fills the format argument of the prefixed title string.
	String headerString = context.getString(R.string.applause_login_prefixed_title, getBrandName());
	header.setText(headerString);
    }

    @Override
    public BundleWrapper saveState() {
	// Returns only the auth view's bundle, so LoginDialog's error and visibility keys are not
	// saved for this dialog; show must have run, or the view is null.
	return loginDialogPasswordAuthView.saveState();
    }

    @Override
    public void restoreState(BundleWrapper savedInstanceState) {
	// The parent's restoreState is not called, which matches what saveState stores.
	loginDialogPasswordAuthView.restoreState(savedInstanceState);
	int left = container.getPaddingLeft();
	int right = container.getPaddingRight();
	int bottom = container.getPaddingBottom();
	// Only the top padding changes; the dimension resource is cast to an int, which drops any
	// fraction of a pixel.
	int top = (int) getResources().getDimension(R.dimen.applause_login_header_top_padding);
	container.setPadding(left, top, right, bottom);
    }

    String getBrandName() {
	return context.getString(R.string.applause_sdk_brand_name);
    }

}
