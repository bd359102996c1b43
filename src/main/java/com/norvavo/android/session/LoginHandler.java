/*
 * Hands a login to the SDK executor and, when the response status is OK, registers the contextual
 * feedback receiver. login stores the credentials in fields before queueing this object, so run
 * reads the values from the latest call. Subclasses override postResult to act on the response.
 */
package com.norvavo.android.session;

import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.protocol.login.LoginResponse;

public class LoginHandler implements Runnable {

	AbstractClient client;
	String email;
	String password;
	SdkExecutor applauseExecutor;

	public LoginHandler(AbstractClient client) {
		this.client = client;
		applauseExecutor = DaggerInjector.get().getSdkExecutor();
	}

	public void login(String email, String password) {
		this.email = email;
		this.password = password;
		applauseExecutor.execute(this);
	}

	@Override
	public void run() {
		postResult(client.login(email, password));
	}

	void postResult(LoginResponse loginResponse) {
		if (loginResponse.status == LoginResponse.Status.OK) {
			// Starting advanced mechanisms like contextual feedback.
			DaggerInjector.get().getContextualFeedbackReceiver().register();
		}
	}
}
