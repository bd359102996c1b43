/*
 * Base client that holds the active session, the login response cache and the condition watcher,
 * all taken from the injector at construction. putLog drops log entries unless logging is
 * permitted and the level reaches the session's minimum, and stores the rest in the active
 * session. login answers from the cache when it can; otherwise it calls the API, caches the reply
 * and, on success, stores credentials, refreshes the session and calls the subclass's
 * finalizeLogin. On a rejected login it calls finish, which unhooks every condition watcher.
 * Subclasses supply scheduleLogin and finalizeLogin.
 */
package com.norvavo.android.logic;

import android.content.Context;
import android.widget.Toast;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.session.OfflineSessionHandler;
import com.norvavo.android.session.Session;

import org.json.JSONObject;

/**
 * <p>
 * Common logic for running SDK for qa/external app
 * <p>
 */
public abstract class AbstractClient {

	public static final String TAG = "AbstractClient";
	public Context context;

	protected OfflineSessionHandler offlineSessionHandler = new OfflineSessionHandler();
	protected ApiResponseCache apiResponseCache;
	protected abstract void finalizeLogin();

	protected Session activeSession;
	protected ConditionWatcher conditionWatcher;

	protected AbstractClient() {
        this.context = DaggerInjector.get().getContext();
		this.conditionWatcher = DaggerInjector.get().getConditionWatcher();
		// The first session starts with a full device condition snapshot, serialized to a string,
		// taken when the client is built.
		this.activeSession = Session.create(ConditionWatcher.getFullCondition().toString());
        this.apiResponseCache = DaggerInjector.get().getApiResponseCache();
	}

    public abstract void scheduleLogin();

	public void putLog(long ts, String level, String message,
			String tag, DebugInfo debugInfo) {
        // The permission check comes first, so nothing from the session's bootstrap is read when
        // logging is not allowed.
        if (!DaggerInjector.get().getBootstrapPermission().canLog()) {
            return;
        }
        // The level is compared as a string against the minimum in the active session's bootstrap
        // configuration; entries below it are discarded.
        if (BootstrapConfiguration.isLevelAtLeast(level, activeSession.getBootstrap().getConfiguration().getMinLogLevel())) {
            LogModel logModel = new LogModel();
            logModel.setTimestamp(ts);
            logModel.setLevel(level);
            logModel.setMessage(message);
            logModel.setTag(tag);
            logModel.setDebugInfo(debugInfo);
            activeSession.put(logModel);
        }
    }

	public Session getActiveSession() {
		return activeSession;
	}

	public void putCondition(JSONObject condition, BootstrapConfiguration.Filter filter) {
		activeSession.putCondition(condition, filter);
	}

	public void onNetworkConnection() {
		LibLog.log(TAG, "Applause detected network connection.");
		LibLog.log(TAG, "Active session switching to online mode");
		activeSession.switchToOnlineMode();
	}

	protected void finish() {
		conditionWatcher.unhookAll();
		LibLog.log(TAG, "Finished work for Applause client");
	}

    /**
     * Performs the given login call, unless the cached login response is already a successful one for the same user.
     *
     * @param username the given user identifier
     * @param password corresponding password
     * @return the QA login response
     */
    public LoginResponse login(String username, String password) {
        // The check short-circuits: for a different user the cache is not read. For the same user,
        // any cached status other than OK, including API_EXCEPTION, forces a new network login, so
        // the cache must hold a response whenever the user matches.
        if (activeSession.hasDifferentUser(username) || apiResponseCache.getLoginResponse().status != LoginResponse.Status.OK) {
            AuthStorage authStorage = DaggerInjector.get().getAuthStorage();
            // Stored credentials are cleared before the request and written back only on success,
            // so a failed or rejected login leaves none behind.
            authStorage.clean();
            try {
                // The initial condition of the current database session feeds both the login
                // request and any session created below.
                String initialCondition = DaggerInjector.get().getDbInterface().getCurrentSession().getInitialCondition();
                LoginRequest loginRequest = LoginRequest.getInstance(initialCondition);
                ApiInterface apiInterface = DaggerInjector.get().getApiInterface();
                LoginResponse response = apiInterface.login(loginRequest, username, password);
                apiResponseCache.setLoginResponse(response);
                if (response.status == LoginResponse.Status.OK && response.bootstrap.permission != Permission.NONE) {
                    authStorage.setAuth(username, password);
                    // A non-local session is replaced by a fresh one built from the initial
                    // condition, while a local session is kept and only updated.
                    if (!activeSession.isLocal()) {
                        LibLog.log("Creating new session as user has changed");
                        activeSession = Session.create(initialCondition);
                    }
                    activeSession.updateSessionInfo(response, username);
                    offlineSessionHandler.schedule(username, password);
                    activeSession.switchToOnlineMode();
                    DaggerInjector.get().getPreferencesStore().updateLoginCount();
                    // finalizeLogin runs last, after the session is online and the login count is
                    // updated, so subclasses see the new bootstrap.
                    finalizeLogin();
                } else {
                    if (response.status == LoginResponse.Status.BAD_ENVIRONMENT) {
                        // The toast is posted to the injected Handler, so it is shown on that
                        // handler's thread and not on the calling one.
                        DaggerInjector.get().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Your device has not been recognized. Consult https://sdk.norvavo.com/ for more information.",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Any response that is not OK, or is OK with permission NONE, ends the
                    // client's work and unhooks all watchers.
                    finish();
                }
                return response;
            } catch (ApiInterface.ApiException e) {
                // On an API failure a default response marked API_EXCEPTION is cached and its
                // session key is applied. finish is not called, and because the status is not OK
                // the next call retries.
                LoginResponse resp = LoginResponse.getDefault();
                resp.status = LoginResponse.Status.API_EXCEPTION;
                apiResponseCache.setLoginResponse(resp);
                activeSession.setSessionKey(resp.sessionKey);
                return resp;
            }
        } else {
            return apiResponseCache.getLoginResponse();
        }
    }
}
