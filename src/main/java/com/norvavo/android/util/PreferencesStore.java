/*
 * Stores SDK state in the private SharedPreferences file "sdk.preferences": launch and login
 * counts, the last recorded app version, credentials, a splash message kept as JSON, a tutorial
 * flag, a device ID and the cellular-upload setting. Reads run at once on the caller's thread. The
 * launch count, login count, version and credential writers are posted to the SdkExecutor and run
 * later. The splash, tutorial, cellular and device ID writes edit directly on the caller's thread.
 * Every write ends with apply, so a read straight after a queued write may still return the old
 * value.
 */
package com.norvavo.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.model.SplashMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A PreferenceStore backed by {@link android.content.SharedPreferences}.
 */
public class PreferencesStore {
    /**
     * These are the key names inside the preferences file. Renaming one leaves values already
     * saved under the old key unreachable.
     */
    static final String APPLAUSE_SPLASH = "ApplauseSplash";

    static final String LAUNCH_COUNT = "launchCount";
    static final String LOGIN_COUNT = "loginCount";
    static final String PREV_VERSION = "prevVersion";

    static final String USERNAME = "username";
    static final String PASSWORD = "password";
    static final String DEVICE_ID = "deviceID";
    static final String HAS_SEEN_TUTORIAL = "HAS_SEEN_TUTORIAL";
    static final String UPLOAD_CELLULAR = "cellularUpload";

    private static final String PREF_FILE_NAME = "sdk.preferences";
    final AppInfo appInfo;

    final Context context;
    final SdkExecutor sdkExecutor;
    final SharedPreferences sharedPreferences;

    public PreferencesStore(final Context context,
                            final AppInfo appInfo,
                            final SdkExecutor sdkExecutor) {

        this.context = context;
        this.appInfo = appInfo;
        this.sdkExecutor = sdkExecutor;

        sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public int getLaunchCount() {
        // Defaults to 1, not 0, when no count has been stored yet.
        return sharedPreferences.getInt(LAUNCH_COUNT, 1);
    }

    /**
     * The write is queued on the executor, so calling getLaunchCount right after this may still
     * return the previous value.
     */
    public void putLaunchCount(final int value) {
        sdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                putLaunchCountImpl(value);
            }
        });
    }

    private void putLaunchCountImpl(final int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LAUNCH_COUNT, value);
        editor.apply();
    }

    public int getLoginCount() {
        return sharedPreferences.getInt(LOGIN_COUNT, 0);
    }

    public void updateLoginCount() {
        sdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateLoginCountImpl();
            }
        });
    }

    /**
     * Reads and then writes on the executor thread. With nothing stored, the first call takes the
     * count from 0 to 1.
     */
    private void updateLoginCountImpl() {
        int loginCount = getLoginCount();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LOGIN_COUNT, loginCount + 1);
        editor.apply();
    }

    public int getCurrentVersion() {
        return appInfo.getVersion().getNumber();
    }

    public int getPreviousVersion() {
        int currentVersion = getCurrentVersion();

        // Defaults to the current version, so a first run with nothing stored shows no version
        // change: if the current version is 12, the previous version also reads as 12.
        return sharedPreferences.getInt(PREV_VERSION, currentVersion);
    }

    public void putVersion(final int version) {
        sdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                putVersionImpl(version);
            }
        });
    }

    void putVersionImpl(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(PREV_VERSION, version);
        editor.apply();
    }

    public String getUsername() {
        // Returns an empty string, not null, when no username has been saved. The same applies to
        // the password.
        return sharedPreferences.getString(USERNAME, "");
    }

    public String getPassword() {
        return sharedPreferences.getString(PASSWORD, "");
    }

    public void cleanUsernameAndPassword() {
        sdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cleanUsernameAndPasswordImpl();
            }
        });
    }

    void cleanUsernameAndPasswordImpl() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(USERNAME);
        editor.remove(PASSWORD);
        editor.apply();
    }

    public void putUsernameAndPassword(final CharSequence username, final CharSequence password) {
        sdkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                putUsernameAndPasswordImpl(username, password);
            }
        });
    }

    /**
     * Runs synchronously on the calling thread; the queued path goes through
     * putUsernameAndPassword. The username must be non-null because toString is called on it. A
     * null or empty password leaves any stored password as it was.
     */
    public void putUsernameAndPasswordImpl(CharSequence username, CharSequence password) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USERNAME, username.toString());

        if (!TextUtils.isEmpty(password)) {
            editor.putString(PASSWORD, password.toString());
        }

        editor.apply();
    }

    public SplashMessage getSplashMessage() {
        String pref = sharedPreferences.getString(APPLAUSE_SPLASH, null);
        SplashMessage splashMessage;
        // A missing or empty value and malformed JSON both produce a default SplashMessage, so
        // this method never returns null.
        if (TextUtils.isEmpty(pref)) {
            // Default SplashMessage object if nothing was found in the preferences.
            splashMessage = new SplashMessage();
        } else {
            try {
                JSONObject json = new JSONObject(pref);
                splashMessage = SplashMessage.fromJson(json);
            } catch (JSONException e) {
                // Default SplashMessage object if there was an error with the JSON object.
                splashMessage = new SplashMessage();
            }
        }
        return splashMessage;
    }

    /**
     * Writes directly on the caller's thread instead of going through the executor, unlike the
     * other put methods that do.
     */
    public void putSplashMessage(SplashMessage splashMessage) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(APPLAUSE_SPLASH, splashMessage.toJson().toString());
        editor.apply();
    }

    public void putSeenTutorial(boolean seenTutorial) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(HAS_SEEN_TUTORIAL, seenTutorial);
        editor.apply();
    }

    public boolean getSeenTutorial() {
        return sharedPreferences.getBoolean(HAS_SEEN_TUTORIAL, false);
    }

    public String getDeviceId() {
        // Worked out once and then cached in the preferences. When ANDROID_ID is available, the ID
        // is its MD5 hex, so it stays the same even if the stored preferences are cleared.
        // Otherwise a fresh random hex string is used.
        String id = sharedPreferences.getString(DEVICE_ID, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Without an Android ID a random id is generated once and stored
            if (androidId == null) {
                id = Strings.randomString();
            } else {
                id = Strings.md5Hex(androidId);
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(DEVICE_ID, id);
            editor.apply();

        }

        return id;
    }

    public boolean uploadViaCellular() {
        // Defaults to true, so uploads over cellular are allowed until this is set to false.
        return sharedPreferences.getBoolean(UPLOAD_CELLULAR, true);
    }

    public void setUploadViaCellular(boolean uploadViaCellular) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UPLOAD_CELLULAR, uploadViaCellular);
        editor.apply();
        LibLog.log("Setting Wi-Fi only setting to " + uploadViaCellular);
    }
}
