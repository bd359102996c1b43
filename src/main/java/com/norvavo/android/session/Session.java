/*
 * Tracks the current logging session, which starts under a locally generated key and writes
 * accepted items to the database. switchToOnlineMode, run on the network executor, trades a local
 * key for a server one by logging in with stored credentials, then flushes packets when permitted
 * and notifies plugins. The constructor runs injection before it generates the key.
 */
package com.norvavo.android.session;

import android.text.TextUtils;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.inject.PluginInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ConditionModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.protocol.model.Bootstrap;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.protocol.packet.PacketUploader;
import com.norvavo.android.util.Strings;
import com.norvavo.android.variant.Constants;

import ext.javax.inject.Inject;

import org.json.JSONObject;

public class Session {

	/**
	 * Keys starting with this prefix mark sessions that have no server-issued key yet; isLocal
	 * relies on it.
	 */
	public static final String SESSION_LOCAL_PREFIX = "$local$";

	@Inject
	ApiResponseCache apiResponseCache;
	@Inject
	PacketUploader packetUploader;
	@Inject
	DbInterface dao;
	@Inject
	AuthStorage authStorage;
	@Inject
	NetworkExecutor networkExecutor;

	String sessionKey;
	String user;
	/**
	 * Set at construction time, so the first time-based upload falls due one minute after the
	 * session is created.
	 */
	long lastPostTime = System.currentTimeMillis();
	/**
	 * Running total of item weights since the last upload trigger; it is reset to zero each time
	 * an upload is started.
	 */
	long storedItemsWeight = 0;

	Session() {
		DaggerInjector.get().inject(this);
		sessionKey = generateLocalSessionKey();
		user = "";
	}

	public static Session create(String condition) {
		Session session = new Session();
		session.dao.startNewSession(session.sessionKey, condition);
		return session;
	}

	public synchronized boolean put(BaseModel item) {
		// Permission is checked before the null check, so a null item is also refused when logging
		// is not allowed; an accepted item is only written to the database, with no upload trigger
		// here.
		if (!getBootstrap().permission.canLog())
			return false;
		if (item == null) {
			return false;
		}
		dao.put(item);
		return true;
	}

	void triggerUploadIfNeeded(BaseModel item) {
		long currentTime = System.currentTimeMillis();
		// upload at least once a minute, or once enough weight has accumulated
		boolean needUpload = (currentTime - lastPostTime) >= 60000L;
		storedItemsWeight += item.getWeight();
		// Example: 40 seconds after the last post, an item triggers an upload only if the running
		// weight reaches PACKET_MAX_WEIGHT; once 60 seconds have passed, any item does, and both
		// the timer and the weight reset.
		if (needUpload || storedItemsWeight >= Constants.PACKET_MAX_WEIGHT) {
			LibLog.log("Packet ready to upload");
			lastPostTime = currentTime;
			switchToOnlineMode();
			storedItemsWeight = 0;
		}
	}

	public void switchToOnlineMode() {
		networkExecutor.execute(new Runnable() {

			@Override
			public void run() {
				LibLog.log("Switching " + sessionKey + " to ONLINE mode");
				// A local key is first exchanged for a server key; if that login fails, the
				// session stays local and neither flushing nor plugin notification happens.
				if (isLocal()) {
					getIdForLocalSession();
				}
				Permission permission = DaggerInjector.get().getBootstrapPermission();
				if (!isLocal() && permission.canLog()) {
					flushPackets();
				}
				if (!isLocal()) {
					// Session is established, so plugins are told the network is available
					PluginInjector.get().getManager().onNetworkConnection();
				}
			}
		});
	}

	public void updateSessionInfo(LoginResponse response, String username) {
		this.sessionKey = response.sessionKey;
		this.user = username;
		dao.updateCurrentSessionKey(response.sessionKey);
	}

	public boolean getIdForLocalSession() {
		LoginResponse loginResponse;
		try {
			SessionModel currentSession = dao.getCurrentSession();
			LoginRequest loginRequest = LoginRequest.getInstance(currentSession
					.getInitialCondition());
			// When no username is stored, no login is attempted; an ApiException during login is
			// swallowed and also yields false.
			if (TextUtils.isEmpty(authStorage.getUsername())) {
				return false;
			}
			loginResponse = DaggerInjector.get().getApiInterface()
					.login(loginRequest, authStorage.getUsername(), authStorage.getPassword());
			if (loginResponse.status == LoginResponse.Status.OK) {
				updateSessionInfo(loginResponse, authStorage.getUsername());
				return true;
			} else {
				return false;
			}
		} catch (ApiInterface.ApiException e) {
		}

		return false;
	}

	public void flushPackets() {
		dao.flushPackets();
	}

	public void putCondition(JSONObject jsonObject, BootstrapConfiguration.Filter conditionFilter) {
		// The condition is stored only when the bootstrap's filter set contains the given filter,
		// and even then it still passes through put's permission check.
		if (getBootstrap().getConfiguration().getConditionFilter().contains(conditionFilter)) {
			ConditionModel condition = new ConditionModel();
			condition.setData(jsonObject);
			put(condition);
		}
	}

	public static String generateLocalSessionKey() {
		return SESSION_LOCAL_PREFIX + Strings.randomString();
	}

	public boolean isLocal() {
		return sessionKey.startsWith(SESSION_LOCAL_PREFIX);
	}

	public void setSessionKey(String sessionKey) {
		if (TextUtils.isEmpty(sessionKey)) {
			LibLog.log("Cannot set session key to empty one");
			return;
		}
		this.sessionKey = sessionKey;
	}

	public Bootstrap getBootstrap() {
		return apiResponseCache.getBootstrap();
	}

	public String getUser() {
		return user;
	}

	public boolean hasEmptyUser() {
		return TextUtils.isEmpty(user);
	}

	public boolean hasDifferentUser(String anotherUser) {
		return !user.equalsIgnoreCase(anotherUser);
	}
}
