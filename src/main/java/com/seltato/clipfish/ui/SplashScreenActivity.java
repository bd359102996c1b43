/*
 * Launches the app. It caches the WebView user agent and, except where Utils.isAmazonDevice is
 * true, checks Google Play Services. It then reads an optional deep link and requests the remote
 * config, with the activity as its own callback. A valid config is stored in the session, checked
 * for a kill switch, given a country code from a header, cached as JSON and reported. Only then is
 * the deep link resolved to a video or special. Every path through handleDeeplink ends by starting
 * MainActivity and finishing, directly or from a dialog.
 */
package com.seltato.clipfish.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bugsnag.android.Bugsnag;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltato.clipfish.FlavorConfig;
import com.seltato.clipfish.R;
import com.seltato.clipfish.api.DevApi;
import com.seltato.clipfish.api.model.Special;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.api.model.config.Config;
import com.seltato.clipfish.exception.InvalidResponseException;
import com.seltato.clipfish.util.ConfigUtils;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.util.Utils;

import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;

import java.net.URLEncoder;
import java.util.List;
import java.util.Set;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SplashScreenActivity extends Activity implements AnalyticsScreenReportable, Callback<Config> {

    /**
     * Set to this in onCreate; the request callbacks use it for dialogs and intents.
     */
    private Context context;
    private SharedPreferences configPreferences;
    /**
     * Assigned only in handleLaunchIntent, just before the config request; onResponse treats a
     * null session as a failed load.
     */
    private Session session;
    /**
     * Holds the raw first path segment of a deep link and stays null without one. parseDeeplink
     * sets at most one of the two ids.
     */
    private String deeplinkSpecialId;
    private String deeplinkVideoId;
    @BindView(R.id.killswitch_webview)
    WebView webView;
    /**
     * Holds the last config body, which can be null. getTrackedScreenName relies on it, so it is
     * valid only after a successful response.
     */
    private Config config;

    @Override
    public String getTrackedScreenName() {
        // Removes "/home" from the built pixel URL; String.replace removes every occurrence.
        return Utils.buildIvwPixelUrl(this,
                config.getItems().getReporting().getIvwMenu().getSplash())
                .replace("/home", "");
    }

    @Override
    public void onResponse(@NonNull Call<Config> call, @NonNull Response<Config> response) {
        // There are two guards: a missing body, then missing items or no session. Both show the
        // retry dialog and notify Bugsnag.
        config = response.body();
        if (null == config) {
            showRetryDialog();
            Bugsnag.notify(new InvalidResponseException("Loading config failed"));
            return;
        }

        if (null == config.getItems() || session == null) {
            showRetryDialog();
            Bugsnag.notify(new InvalidResponseException("Loading config failed"));
            return;
        } else {
            // The session receives the config before the kill-switch check, so it is stored even
            // if the app is then blocked.
            session.setConfig(config);
        }

        // With an active kill switch, the web view is shown with the kill-switch URL and nothing
        // after this runs: no cache, no reporting, no MainActivity. The declared
        // NameNotFoundException is treated like a failed load.
        try {
            if (ConfigUtils.isKillSwitchActive(context, config)) {
                //app should be disabled -> show webview
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(config.getItems().getKillSwitchUrl());
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            showRetryDialog();
            return;
        }

        Headers header = response.headers();
        Set<String> names = header.names();

        // Header names are matched case-insensitively, and the value is written through
        // session.getConfig().
        for (String name : names) {
            String value = header.get(name);
            if (value != null && name.equalsIgnoreCase("X-MOBILEAPP-COUNTRY-CODE")) {
                session.getConfig().getItems().setCountryCode(value);
            }
        }

        String configJson = Config.toJson(config);

        // The JSON cache is written only after the kill-switch check has passed.
        configPreferences.edit().putString("configJson", configJson).apply();

        // The screen view is reported before the deep link is handled, so it is sent even if a
        // deep-link request later fails.
        ReportingManager.report(this);
        handleDeeplink();
    }

    private void handleDeeplink() {
        //first check if we have deeplink param for video id
        if (deeplinkVideoId != null) {
            Timber.d("Found deeplink access for videoID: %s", deeplinkVideoId);

            // 0 doubles as the failure value. An id such as "abc" stays 0 and, like an explicit
            // "0", opens the main screen without content.
            int id = 0;
            try {
                id = Integer.parseInt(deeplinkVideoId);
            } catch (Exception e) {
                Timber.d("VideoId from Deeplink could not be parsed!");
            }

            if (id == 0) {
                openMainWithContent(null);
                return;
            }

            DevApi videoInfoRequest = new DevApi(FlavorConfig.getApiKey(), Session.getApiBaseUrl());
            // Asynchronous; the splash stays visible until the video response or failure arrives.
            videoInfoRequest.request().video(id).enqueue(new Callback<VideoItem>() {
                @Override
                public void onResponse(@NonNull Call<VideoItem> call, @NonNull Response<VideoItem> response) {
                    VideoItem videoItem = response.body();
                    if (videoItem == null) {
                        // A null body and an id of 0 both go to onFailure, which shows the error
                        // dialog.
                        this.onFailure(call, new Throwable());
                        return;
                    }
                    if (videoItem.getId() == 0) {
                        this.onFailure(call, new Throwable());
                        return;
                    }
                    final Session session = Session.getInstance(context.getApplicationContext());
                    // When the session asks for an info dialog, MainActivity is opened without the
                    // video once the dialog is dismissed.
                    if(session.needsInfoDialog(videoItem)) {
                        AlertDialog infoDialog = session.createInfoDialog(context);
                        infoDialog.setOnDismissListener(d -> {
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            startActivity(mainIntent);
                            finish();
                        });
                        infoDialog.show();
                    } else {
                        openMainWithContent(videoItem);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VideoItem> call, @NonNull Throwable t) {
                    showErrorDialog();
                }
            });
        } else if (deeplinkSpecialId != null) {
            DevApi specialRequest = new DevApi(FlavorConfig.getApiKey(), Session.getApiBaseUrl());
            // The whole list of specials is fetched and then searched locally by id.
            specialRequest.request().specials().enqueue(new Callback<List<Special>>() {
                @Override
                public void onResponse(@NonNull Call<List<Special>> call, @NonNull Response<List<Special>> response) {
                    List<Special> specialList = response.body();
                    // An empty or missing list opens the main screen without content.
                    if (specialList == null || specialList.isEmpty()) {
                        openMainWithContent(null);
                        return;
                    }
                    int specialId;
                    try {
                        // The id is parsed only after the list arrives; a non-numeric id opens the
                        // main screen without content.
                        specialId = Integer.parseInt(deeplinkSpecialId);
                    } catch (NumberFormatException e) {
                        openMainWithContent(null);
                        return;
                    }
                    for (Special special : specialList) {
                        // Only the first matching special is opened.
                        if (special.getId() == specialId) {
                            openMainWithContent(special);
                            return;
                        }
                    }
                    openMainWithContent(null);
                }

                @Override
                public void onFailure(@NonNull Call<List<Special>> call, @NonNull Throwable t) {
                    showErrorDialog();
                }
            });
            // Logged right after the request is queued, not after it completes.
            Timber.d("Found deeplink access for specialID: %s", deeplinkSpecialId);
        } else {
            openMainWithContent(null);
        }
    }

    private void showErrorDialog() {
        // The dialog's OK button still starts MainActivity, without the deep-linked content.
        if (!isFinishing()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(getString(R.string.connection_error_message)).setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    });
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.setTitle(getString(R.string.connection_error_title));
            alertDialog.show();
        }
    }

    /**
     * A VideoItem is passed under "VideoItem". A Special is passed under "Content", with its IVW
     * tag under "IVW_TAG". Null content opens MainActivity without extras.
     */
    private void openMainWithContent(Parcelable content) {
        Intent intent = null;
        if (content != null) {
            if (content instanceof VideoItem) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("VideoItem", content);
            } else if (content instanceof Special) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("IVW_TAG", ((Special) content).getIvwTag());
                intent.putExtra("Content", content);
            }
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onFailure(@NonNull Call<Config> call, @NonNull Throwable t) {
        // Config request failures land here. The retry dialog's try-again button calls
        // requestConfig, which uses this activity as the callback again, so retries come back
        // through onResponse or onFailure.
        if (!isFinishing()) {
            showRetryDialog();
        }
    }

    private void showRetryDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(getString(R.string.config_error_message));
        // Close calls onBackPressed and finish, which leaves the app from the splash screen.
        dialogBuilder.setPositiveButton(getString(R.string.close), (dialog, id) -> {
            onBackPressed();
            finish();
        });
        dialogBuilder.setNegativeButton(getString(R.string.try_again), (dialogInterface, i) -> requestConfig());
        if (!isFinishing()) {
            dialogBuilder.show();
        }
    }

    private void requestConfig() {
        DevApi devApi = new DevApi(FlavorConfig.getApiKey(), Session.getApiBaseUrl());
        // Each call builds a new DevApi client from the flavor's API key and the session's base
        // URL.
        devApi.request().config().enqueue(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        context = this;
        SharedPreferences agofPreferences = getSharedPreferences("AGOF", MODE_PRIVATE);
        configPreferences = getSharedPreferences("CONFIG", MODE_PRIVATE);

        // This local WebView exists only to read the default user agent and shadows the bound
        // field. The user agent is URL-encoded and cached under "USERAGENT".
        WebView webView = new WebView(this);
        String agent = webView.getSettings().getUserAgentString();
        String encodedAgent = URLEncoder.encode(agent);
        configPreferences.edit().putString("USERAGENT", encodedAgent).apply();

        if (!Utils.isAmazonDevice()) {
            //Google Device
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
            // Missing, disabled or invalid services clear AGOF tracking and continue. SUCCESS
            // continues unchanged. VERSION_UPDATE_REQUIRED only shows the update dialog and never
            // requests the config. Any other result does nothing.
            switch (result) {
                case ConnectionResult.SERVICE_MISSING:
                    // fall through
                case ConnectionResult.SERVICE_DISABLED:
                    // fall through
                case ConnectionResult.SERVICE_INVALID:
                    // Google Play Services are not available
                    agofPreferences.edit().putBoolean("TRACKING_ENABLED", false).apply();
                    handleLaunchIntent();
                    break;
                case ConnectionResult.SUCCESS:
                    handleLaunchIntent();
                    break;
                case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                    googleApiAvailability.getErrorDialog(this, result, result).show();
                    break;
                default:
                    break;
            }
        } else {
            handleLaunchIntent();
        }
    }

    private void handleLaunchIntent() {
        // Check if we have a deep link to render
        Intent launchIntent = getIntent();
        Uri uri = launchIntent.getData();
        // This requires a URI with the expected scheme and at least one path segment. For example,
        // host "video" with path "/123" leads parseDeeplink to set deeplinkVideoId to "123".
        if (uri != null && uri.getScheme().equals("clipfish") && uri.getPathSegments().size() > 0) {
            parseDeeplink(uri);
        }
        // The session is assigned only once the device check allows launching, right before the
        // config request that needs it.
        session = Session.getInstance(this);
        requestConfig();
    }

    public void parseDeeplink(Uri uri) {
        String host = uri.getHost();
        // Only the first path segment is used. A host other than video or special leaves both ids
        // null, so handleDeeplink opens MainActivity without content.
        String deeplinkData = uri.getPathSegments().get(0);
        if (host.equals("video") && deeplinkData != null) {
            deeplinkVideoId = deeplinkData;
        } else if (host.equals("special") && deeplinkData != null) {
            deeplinkSpecialId = deeplinkData;
        }
    }
}
