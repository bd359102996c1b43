/*
 * Extends the login handler so that a listener learns each login result. postResult first runs the
 * base behaviour, then posts handleLoginResult to the injected uiHandler, which passes the
 * response to whichever listener is current when the posted task runs.
 */
package com.norvavo.android.session;

import android.content.Context;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.protocol.login.LoginResponse;

import ext.javax.inject.Inject;

public class QaLoginHandler extends LoginHandler {

	/**
	 * Starts as the no-op NULL listener, so handleLoginResult never needs a null check;
	 * setOnLoginFinishedListener ignores null and keeps the previous listener.
	 */
	OnLoginFinishedListener finishedListener = OnLoginFinishedListener.NULL;

	@Inject
	Context context;
	@Inject
	Handler uiHandler;

	@Inject
	public QaLoginHandler(AbstractClient client) {
		super(client);
		// Fills context and uiHandler through the injector; uiHandler has to be set before any
		// login result reaches postResult.
		DaggerInjector.get().inject(this);
	}

	public void setOnLoginFinishedListener(
			OnLoginFinishedListener listener) {
		if (listener != null) {
			this.finishedListener = listener;
		}
	}

	@Override
	void postResult(final LoginResponse loginResponse) {
		super.postResult(loginResponse);
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				handleLoginResult(loginResponse);
			}
		});
	}

	void handleLoginResult(LoginResponse loginResponse) {
		finishedListener.onLoginFinished(loginResponse);
	}

	public interface OnLoginFinishedListener {

		public static final OnLoginFinishedListener NULL = new OnLoginFinishedListener() {

			@Override
			public void onLoginFinished(LoginResponse loginResponse) {
			}
		};

		void onLoginFinished(LoginResponse loginResponse);
	}
}
