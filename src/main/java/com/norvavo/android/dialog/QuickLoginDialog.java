package com.norvavo.android.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.R;
import com.norvavo.android.common.User;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.ui.UserListAdapterRow;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import ext.javax.inject.Inject;

/**
 * Login dialog listing the testers that the identify response names; tapping one logs in as that
 * tester. The login logic itself is in LoginDialog.
 */
@SuppressLint("ViewConstructor")
public class QuickLoginDialog extends LoginDialog implements View.OnClickListener {

    @Inject Configuration configuration;
    @Inject LocalAsyncImageLoader localAsyncImageLoader;

    ViewGroup userList;

    public QuickLoginDialog(Context context) {
	super(context, R.layout.applause_login_quick);
	// Injected after the LoginDialog constructor, so these fields are still null while that
	// constructor runs.
	DaggerInjector.get().inject(this);
    }

    @Override
    public void show() {
	super.show();
	// The list is looked up after super.show().
	userList = (ViewGroup) findViewById(R.id.applause_quick_login_list);
	LayoutInflater inflater = LayoutInflater.from(context);
	for (User user : identifyResponse.getUsers()) {
	    UserListAdapterRow row = (UserListAdapterRow) inflater.inflate(R.layout.applause_user_list_row, userList, false);
	    row.setUser(user);
	    row.setOnClickListener(this);
	    userList.addView(row);
	    // As in the password dialog, a configured default user logs in at once, but not from
	    // settings.
	    if (!showFromSettings && user.getEmail().equalsIgnoreCase(configuration.defaultUser)) {
		performQuickLogin(user);
	    }
	}
    }

    @Override
    public void onClick(View v) {
	// Only user rows get this listener, so the cast holds.
	performQuickLogin(((UserListAdapterRow) v).getUser());
    }

    @Override
    public void dismiss() {
	// Avatars still loading are no longer wanted.
	localAsyncImageLoader.cancel();
	super.dismiss();
    }
}
