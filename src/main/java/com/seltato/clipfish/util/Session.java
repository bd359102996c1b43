package com.seltato.clipfish.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.seltato.clipfish.FlavorConfig;
import com.seltato.clipfish.R;
import com.seltato.clipfish.api.enums.ApiKey;
import com.seltato.clipfish.api.model.SupportGeoblocking;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.api.model.config.Config;

import java.util.Arrays;
import java.util.UUID;

import timber.log.Timber;

/**
 * App-wide state: the remote config, the device kind and the playback gates (geoblocking, age
 * rating, music videos).
 */
public class Session {

    /**
     * Videos rated from this age on are not played in the app; an info dialog is shown instead.
     */
    private static final int FSK_INFO_AGE = 16;

    /**
     * Replaced whenever a caller's application context differs from the one it was made with.
     */
    private static Session instance;
    /**
     * Static, so it is shared by every session. It stays false until setTablet is called.
     */
    private static boolean tablet;

    private final Context context;
    private Config config;
    private boolean limitAdTrackingEnabled;

    private Session(Context context) {
        // Only the application context is kept, so the session never holds on to an activity.
        this.context = context.getApplicationContext();
        // Read once per session; later changes to the device setting are not seen.
        readLimitAdTracking();
    }

    /**
     * One session per application (a new application, as in each test, gets a new one).
     */
    public static synchronized Session getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Session(context);
        }
        return instance;
    }

    public static void setTablet(boolean isTablet) {
        tablet = isTablet;
    }

    public static ApiKey getApiKey() {
        return FlavorConfig.getApiKey();
    }

    public static String getApiBaseUrl() {
        return FlavorConfig.getServerUrl();
    }

    public static int getOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * The config of this start; after the process was recreated, the one the splash screen cached.
     */
    public Config getConfig() {
        if (config == null) {
            // Stays null when nothing has been cached in the "CONFIG" preferences; getConfig then
            // returns null.
            String json = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString("configJson", null);
            if (json != null) {
                // Parsed only once; later calls return the same object until setConfig replaces
                // it.
                config = new Gson().fromJson(json, Config.class);
            }
        }
        return config;
    }

    public void setConfig(Config config) {
        // Only held in memory; the cached JSON is left unchanged.
        this.config = config;
    }

    public boolean isTablet() {
        return tablet;
    }

    /**
     * Phones are held in portrait, tablets rotate.
     */
    public boolean isRotationAllowed() {
        return tablet;
    }

    /**
     * Phones show the player in fullscreen when turned to landscape.
     */
    public boolean isFullscreenPreferred() {
        return !tablet;
    }

    public String getDefaultSort() {
        return "relevance";
    }

    /**
     * Installation id, made once and kept in the "CONFIG" preferences.
     */
    public String getUuid() {
        // Uses the same "CONFIG" preferences file as the cached config.
        SharedPreferences preferences = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
        String uuid = preferences.getString("UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned right away.
            preferences.edit().putString("UUID", uuid).apply();
        }
        return uuid;
    }

    /**
     * Whether the device's settings limit ad tracking (read when the session is made).
     */
    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }

    private void readLimitAdTracking() {
        if (Utils.isAmazonDevice()) {
            // On Amazon devices the value comes from the secure setting; if the setting is missing
            // it reads 0, meaning not limited.
            limitAdTrackingEnabled = Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) != 0;
            return;
        }
        // The advertising id lookup blocks, so it runs off the main thread.
        new Thread(() -> {
            try {
                // Until this thread finishes, or when the lookup fails, isLimitAdTrackingEnabled
                // returns false.
                limitAdTrackingEnabled = AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled();
            } catch (Exception e) {
                Timber.w("Error by getting Google advertisement identifier id%s", e.getMessage());
            }
        }).start();
    }

    /**
     * True, with a dialog that says why, when the video may not be played here.
     */
    public boolean isPlaybackBlocked(Context context, VideoItem videoItem) {
        // The age check comes first, then geoblocking, then music. Only the first match shows its
        // dialog.
        if (needsInfoDialog(videoItem)) {
            createInfoDialog(context).show();
            return true;
        }
        if (isGeoblocked(videoItem)) {
            showBlockedDialog(context, R.string.geoblocked_message);
            return true;
        }
        Config config = getConfig();
        // Without a config, music videos are not blocked.
        if (config != null && config.getItems().isMusicDisabled() && videoItem.hasArtist()) {
            showBlockedDialog(context, R.string.music_disabled_message);
            return true;
        }
        return false;
    }

    public boolean needsInfoDialog(VideoItem videoItem) {
        // For example, ratings 16 and 18 get the info dialog and 12 plays.
        return videoItem.getFsk() >= FSK_INFO_AGE;
    }

    public AlertDialog createInfoDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.fsk_info_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create();
    }

    /**
     * A whitelist lets only the listed countries play the video, a blacklist all others. Without
     * a known country nothing is blocked.
     */
    private boolean isGeoblocked(VideoItem videoItem) {
        Config config = getConfig();
        if (config == null || !config.getItems().isGeoblockingEnabled()) {
            return false;
        }
        String country = config.getItems().getCountryCode();
        if (TextUtils.isEmpty(country)) {
            return false;
        }
        // The match is exact, so the list entries must have the same form and case as the
        // configured code.
        boolean listed = Arrays.asList(videoItem.getGeoAccessList()).contains(country);
        SupportGeoblocking.GeoblockingType type = videoItem.getGeoblockingType();
        // Any other type, null included, blocks nothing. For example, whitelist [DE, AT] with
        // country CH is blocked, and blacklist [DE] with country DE is blocked.
        return (type == SupportGeoblocking.GeoblockingType.WHITELIST && !listed)
                || (type == SupportGeoblocking.GeoblockingType.BLACKLIST && listed);
    }

    private void showBlockedDialog(Context context, int messageResId) {
        new AlertDialog.Builder(context)
                .setMessage(messageResId)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
