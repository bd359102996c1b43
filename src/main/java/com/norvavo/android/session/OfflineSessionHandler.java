/*
 * Logs in each locally stored session against the API with the given credentials. Every session
 * whose login answers OK gets the server-issued key, which is then written back to the database.
 */
package com.norvavo.android.session;

import com.norvavo.android.db.DbInterface;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.serializers.db.CursorCollection;

public class OfflineSessionHandler {

	DbInterface dbInterface;
	ApiInterface apiInterface;

	public OfflineSessionHandler() {
		this.dbInterface = DaggerInjector.get().getDbInterface();
		this.apiInterface = DaggerInjector.get().getApiInterface();
	}

	public void schedule(String username, String password) throws ApiInterface.ApiException {
		CursorCollection<SessionModel> localSessions = dbInterface.getLocalSessions();

		for (SessionModel session : localSessions) {
			LoginRequest loginRequest = LoginRequest.getInstance(session);
			LoginResponse response = apiInterface.login(loginRequest, username, password);
			// Sessions whose login status is not OK keep their existing key and are not updated in
			// the database.
			if(response.status==LoginResponse.Status.OK){
				session.setKey(response.sessionKey);
				dbInterface.updateLocalSession(session);
			}
		}
		localSessions.close();
	}
}
