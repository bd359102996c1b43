package com.seltato.clipfish.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.gson.Gson;
import com.seltato.clipfish.R;
import com.seltato.clipfish.api.enums.ContentForm;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.api.model.config.Config;
import com.seltato.clipfish.controller.ChromecastController;
import com.seltato.clipfish.controller.WatchboxMediaControllerPlugin;
import com.seltato.clipfish.data.HistoryEntry;
import com.seltato.clipfish.helper.HistoryHelper;
import com.seltato.clipfish.interfaces.PlaylistActivity;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.util.Utils;
import com.seltato.clipfish.video.VideoItemDbAdapter;
import com.seltato.clipfish.video.VideoItemTable;

import de.cyletra.vp2gen.Arthur;
import de.cyletra.vp2gen.PluginBroker;
import de.cyletra.vp2gen.broker.condition.CallCountDividableBy;
import de.cyletra.vp2gen.broker.condition.Content;
import de.cyletra.vp2gen.broker.condition.IsAdVideo;
import de.cyletra.vp2gen.broker.condition.IsPrideNexAdVideo;
import de.cyletra.vp2gen.broker.condition.Playing;
import de.cyletra.vp2gen.broker.trigger.DwellSecond;
import de.cyletra.vp2gen.broker.trigger.EverySecond;
import de.cyletra.vp2gen.broker.trigger.NSATrigger;
import de.cyletra.vp2gen.broker.trigger.Percent;
import de.cyletra.vp2gen.broker.trigger.Prepare;
import de.cyletra.vp2gen.broker.trigger.Second;
import de.cyletra.vp2gen.broker.trigger.SurfacChanged;
import de.cyletra.vp2gen.broker.trigger.SurfaceClicked;
import de.cyletra.vp2gen.broker.trigger.VideoChanged;
import de.cyletra.vp2gen.broker.trigger.VideoFinished;
import de.cyletra.vp2gen.broker.trigger.VideoPlayerError;
import de.cyletra.vp2gen.core.exo2.WidevineMediaDrmCallback;
import de.cyletra.vp2gen.interfaces.NetworkOperationInterface;
import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.model.meta.PlayerConfig;
import de.cyletra.vp2gen.model.meta.TrackingInfo;
import de.cyletra.vp2gen.plugin.AdCountdown;
import de.cyletra.vp2gen.plugin.DwellReporting;
import de.cyletra.vp2gen.plugin.ErrorReporting;
import de.cyletra.vp2gen.plugin.EventReporting;
import de.cyletra.vp2gen.plugin.Heartbeat;
import de.cyletra.vp2gen.plugin.LogWriter;
import de.cyletra.vp2gen.plugin.TrackingEvent;
import de.cyletra.vp2gen.plugin.ad.pridenex.Pridenex;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexMidroll;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexPostroll;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexPreroll;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexTracker;
import de.cyletra.vp2gen.plugin.ad.pridenex.SurfaceClick;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.util.UriUtil;
import de.seltato.reporting.ReportingManager;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.AnalyticsScreenReportable;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;

import se.pridenex.kit.adrequestor.AdRequestor;
import se.pridenex.kit.tracker.Tracker;

/**
 * The player screen: the player library's PlayerFragment with the app's plugins (the controls with
 * the ad-break markers, the ads and their tracking from the config's advertising, the reports to the
 * config's tracking URLs) above the PlaylistFragment with the recommendations. The watch progress goes
 * into the history; the next recommendation plays when a video ends.
 * <p>
 * Extras: "VIDEO" (the VideoItem), "START_POSITION" (seconds), "callerIvw" and "callerAgof" (the
 * measurement codes of the screen the video was started from).
 */
public class ExoPlayerActivity extends BaseActivity implements PlaylistActivity, AgofReportable, AnalyticsScreenReportable {

    /** A heartbeat every this many seconds of content. */
    private static final int HEARTBEAT_SECONDS = 10;

    /**
     * One HTTP client serves every report plugin of this screen, for all videos played in it.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    private Config config;
    private HistoryHelper historyHelper;
    private VideoItem videoItem;
    private String callerIvw;
    private String callerAgof;
    private ContentVideo contentVideo;
    private PlayerFragment playerFragment;
    private PlaylistFragment playlistFragment;
    private ChromecastController chromecastController;
    private Toolbar toolbar;
    /**
     * The layout's height for the video view, restored when fullscreen ends.
     */
    private int videoHeight;
    private boolean fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Read before applyLayout changes the height.
        videoHeight = findViewById(R.id.video_content).getLayoutParams().height;

        // Needed before play, whose plugins come from this config.
        config = Session.getInstance(this).getConfig();
        historyHelper = new HistoryHelper(getSharedPreferences("HISTORY", MODE_PRIVATE), new Gson());
        // Set up before the first play so that a connected cast session takes that video. On
        // Amazon devices it stays null, and the cast button is removed.
        if (!Utils.isAmazonDevice()) {
            initChromecast();
        }

        VideoItem item = getIntent().getParcelableExtra("VIDEO");
        // Without a video the screen closes before any player is built.
        if (item == null) {
            finish();
            return;
        }
        callerIvw = getIntent().getStringExtra("callerIvw");
        callerAgof = getIntent().getStringExtra("callerAgof");
        int startPosition = getIntent().getIntExtra("START_POSITION", 0);
        // A start position above 0 counts as a resume for tracking. This runs before
        // playlistFragment is set, so a cast start from here queues no recommendations.
        play(item, startPosition, startPosition > 0 ? TrackingInfo.StartType.RESUME : TrackingInfo.StartType.USER);

        // After a recreation the fragment manager still holds the playlist; it is reused rather
        // than added again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("PlaylistFragment");
        if (fragment instanceof PlaylistFragment) {
            playlistFragment = (PlaylistFragment) fragment;
        } else {
            Bundle arguments = new Bundle();
            arguments.putParcelable("VideoItem", item);
            playlistFragment = new PlaylistFragment();
            playlistFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.playlist_container, playlistFragment, "PlaylistFragment").commit();
        }
        // Set on every create, since the controller is new even when the fragment was kept.
        playlistFragment.setChromecastController(chromecastController);
        // A start in landscape gets no onConfigurationChanged, so the layout is applied here too.
        applyLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * A video picked in the playlist, or the next one when a video ended; the trigger is the start
     * type of the tracking (2: picked in the playlist, 1: played on automatically).
     */
    @Override
    public void startVideo(int trigger, VideoItem item) {
        // Items without an HLS URL, or blocked by the session, are ignored and the current video
        // keeps playing.
        if (item == null || item.getHlsUrl() == null || Session.getInstance(this).isPlaybackBlocked(this, item)) {
            return;
        }
        // The picked item's own codes replace the caller's for this screen's reports.
        callerIvw = item.getVideoStartIvw();
        callerAgof = item.getAgofCode();
        // An unknown trigger stays USER_PLAYLIST.
        TrackingInfo.StartType startType = TrackingInfo.StartType.USER_PLAYLIST;
        for (TrackingInfo.StartType type : TrackingInfo.StartType.values()) {
            if (type.getValue() == trigger) {
                startType = type;
            }
        }
        play(item, 0, startType);
    }

    private void play(VideoItem item, int startPosition, TrackingInfo.StartType startType) {
        // Must run before videoItem and contentVideo are replaced, so the old video's position is
        // stored under the old id.
        saveProgress();
        if (playerFragment != null) {
            // The previous player stops before the new one is built.
            playerFragment.stopExecution();
        }
        videoItem = item;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
        }
        // While casting no local player is built; castVideo has cleared contentVideo.
        if (castVideo(item, startPosition)) {
            return;
        }

        contentVideo = new ContentVideo();
        contentVideo.setId(String.valueOf(item.getId()));
        contentVideo.setUri(UriUtil.parseUrl(item.getHlsUrl()));
        contentVideo.setDuration(item.getDurationInSeconds());
        contentVideo.setPosition(startPosition);
        contentVideo.setType(AbstractVideo.Type.PROGRESSIVE);
        TrackingInfo trackingInfo = new TrackingInfo();
        trackingInfo.setIvwTag(item.getVideoStartIvw());
        trackingInfo.setStartType(startType);
        trackingInfo.setPayStatus(TrackingInfo.PayStatus.FREE_ARCHIVE);
        contentVideo.setTrackingInfo(trackingInfo);

        // Each video gets its own broker and plugin set.
        PluginBroker broker = new PluginBroker();
        // A protected video's licence comes from its Widevine URL, asked with its DRM token.
        playerFragment = Arthur.birth().sword(this).drag().setPluginBroker(broker).setContent(contentVideo)
                .setAutostart(true).setContentFinishedListener(this::onContentFinished)
                .isDrmProtected(item.isDrmProtected()).setDrmProtectionScheme(C.WIDEVINE_UUID)
                .setWidevineCallback(new WidevineMediaDrmCallback(item.getWidevineUrl()) {
                    // The token comes from the item captured for this player.
                    @Override
                    protected Map<String, String> getRequestHeaderMap() {
                        return Collections.singletonMap("X-Drm-Token", item.getDrmToken());
                    }
                }).dragHarder();
        // Scheduled after dragHarder, since the controller, the countdown and the error report
        // need the new playerFragment.
        schedulePlugins(broker, item);
        // Put into video_content only after its plugins are scheduled.
        Arthur.birth().sword(this).putBack(playerFragment, R.id.video_content);

        // One screen report per started video.
        ReportingManager.report(this);
    }

    /**
     * A cast session connected while a video plays here takes it over where it is.
     */
    private void initChromecast() {
        chromecastController = new ChromecastController(this);
        // contentVideo is non-null only while a video plays here, so only a local video moves to
        // the cast device, from its current position.
        chromecastController.setCastStateListener(state -> {
            if (contentVideo != null && chromecastController.isConnected()) {
                play(videoItem, contentVideo.getPosition(), TrackingInfo.StartType.RESUME);
            }
        });
    }

    /**
     * While a cast session is connected the video plays on the device from the position (seconds) instead of here,
     * and the playlist queues the recommendations after it there.
     */
    private boolean castVideo(VideoItem item, int startPosition) {
        // No controller or no connected session: play here.
        if (chromecastController == null || !chromecastController.isConnected()) {
            return false;
        }
        // Cleared so that saveProgress and the cast listener see nothing playing here.
        contentVideo = null;
        if (playerFragment != null) {
            // Paused, not stopped.
            playerFragment.pausePlayer();
        }
        chromecastController.loadVideo(item, startPosition);
        if (playlistFragment != null) {
            playlistFragment.queueOnCastDevice();
        }
        return true;
    }

    private void schedulePlugins(PluginBroker broker, VideoItem item) {
        WatchboxMediaControllerPlugin controller = new WatchboxMediaControllerPlugin.Builder().setActivity(this)
                .setPlayerFragment(playerFragment).setMarkerPositions(item.getPridenexCutlist()).build();
        broker.schedule(controller).recurring().after(new Prepare());
        broker.schedule(controller).recurring().on(new SurfaceClicked());
        broker.schedule(controller).recurring().on(new SurfacChanged());

        // Ads run only when the config enables them and names an ad host; the reports do not
        // depend on ads.
        Config.ConfigItems.ConfigAdvertising advertising = config.getItems().getAdvertising();
        if (advertising != null && advertising.isPrideNexEnabled() && !TextUtils.isEmpty(advertising.getPridenexHostName())) {
            scheduleAds(broker, item, advertising);
        }
        Config.ConfigItems.ConfigReporting reporting = config.getItems().getReporting();
        if (reporting != null) {
            // advertising may be null here.
            scheduleReports(broker, item, reporting, advertising);
        }
    }

    /**
     * Preroll, the midrolls at the cut list's marks (seconds of content) and postroll from the ad
     * server, their tracking pixels, the click-through and the countdown.
     */
    private void scheduleAds(PluginBroker broker, VideoItem item, Config.ConfigItems.ConfigAdvertising advertising) {
        AdRequestor requestor = Pridenex.createAdRequestor(advertising.getPridenexHostName(), null, advertising.getAppName());
        // Anything but LONG, null included, counts as SHORT.
        Pridenex.ContentForm contentForm = item.getContentForm() == ContentForm.LONG
                ? Pridenex.ContentForm.LONG : Pridenex.ContentForm.SHORT;
        // Read once per video; the ad requests do not follow a later change of network.
        boolean wifi = isWifi();
        broker.schedule(new PridenexPreroll.Builder(this).setAdRequestor(requestor).setContentVideo(contentVideo)
                .setContentForm(contentForm).setCategory(item.getCategory()).setTags(advertising.getPridenexAdTagsList())
                .setIsHighSpeedConnection(wifi).build()).once().before(new Prepare());
        broker.schedule(new PridenexPostroll.Builder(this).setAdRequestor(requestor).setContentVideo(contentVideo)
                .setContentForm(contentForm).setCategory(item.getCategory()).setTags(advertising.getPridenexAdTagsList())
                .setIsHighSpeedConnection(wifi).build()).once().before(new Prepare());
        // The same cut list also sets the controller's markers. Midrolls start only while content,
        // not an ad, plays.
        broker.schedule(new PridenexMidroll.Builder(this).setAdRequestor(requestor).setContentVideo(contentVideo)
                .setContentForm(contentForm).setCategory(item.getCategory()).setTags(advertising.getPridenexAdTagsList())
                .setIsHighSpeedConnection(wifi).build()).recurring().on(new Second().anyOf(item.getPridenexCutlist()))
                .onlyIf(new Content());

        // One tracker serves all ad occurrences.
        Tracker tracker = new Tracker();
        track(broker, tracker, PridenexTracker.Occurrence.IMPRESSION).on(new VideoChanged()).onlyIf(new IsPrideNexAdVideo());
        track(broker, tracker, PridenexTracker.Occurrence.START).on(new VideoChanged()).onlyIf(new IsPrideNexAdVideo());
        track(broker, tracker, PridenexTracker.Occurrence.FIRST_QUARTILE).on(new Percent().atLeast(25)).onlyIf(new IsPrideNexAdVideo());
        track(broker, tracker, PridenexTracker.Occurrence.MIDPOINT).on(new Percent().atLeast(50)).onlyIf(new IsPrideNexAdVideo());
        track(broker, tracker, PridenexTracker.Occurrence.THIRD_QUARTILE).on(new Percent().atLeast(75)).onlyIf(new IsPrideNexAdVideo());
        track(broker, tracker, PridenexTracker.Occurrence.COMPLETED).before(new VideoFinished()).onlyIf(new IsPrideNexAdVideo());
        track(broker, tracker, PridenexTracker.Occurrence.CLICKED).on(new SurfaceClicked()).onlyIf(new IsPrideNexAdVideo());

        broker.schedule(new SurfaceClick.Builder().setCallback((videoPlayer, cutlist, state) -> {
            // The IsAdVideo condition below means the current video is an ad here. An ad without a
            // click URI opens nothing.
            Uri clickUri = ((AdVideo) state.getPlayerState().getVideoSequence().getVideo()).getClickUri();
            if (clickUri != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, clickUri));
            }
        }).build()).recurring().on(new SurfaceClicked()).onlyIf(new IsAdVideo());
        // Runs every second, with no condition.
        broker.schedule(new AdCountdown.Builder(this).setDrawable(android.R.color.white).setFragment(playerFragment).build())
                .recurring().on(new EverySecond());
    }

    /**
     * Recurring, so each tracker fires for every ad and not only for the first.
     */
    private PluginBroker.When track(PluginBroker broker, Tracker tracker, PridenexTracker.Occurrence occurrence) {
        return broker.schedule(new PridenexTracker.Builder().setOccurrence(occurrence).setTracker(tracker).build()).recurring();
    }

    /**
     * Heartbeat, dwell time, end of content and player errors, each to its URL from the config. The
     * reports describe the content, so they run while it plays (the end report when it finishes,
     * before a postroll).
     */
    private void scheduleReports(PluginBroker broker, VideoItem item, Config.ConfigItems.ConfigReporting reporting,
                                 Config.ConfigItems.ConfigAdvertising advertising) {
        // The AGOF offer is the app name in every report.
        PlayerConfig playerConfig = new PlayerConfig.Builder().setAppName(reporting.getAgofOffer()).build();
        boolean tablet = Session.getInstance(this).isTablet();
        // Amazon devices report as smart TV; other devices report as tablet or phone, as the
        // session says.
        TrackingEvent.DeviceType deviceType = Utils.isAmazonDevice() ? TrackingEvent.DeviceType.SMART_TV
                : tablet ? TrackingEvent.DeviceType.TABLET : TrackingEvent.DeviceType.PHONE;

        // Each report is scheduled only when its URL is set.
        if (!TextUtils.isEmpty(reporting.getVideoTrackingHeartBeatUrl())) {
            broker.schedule(new Heartbeat.Builder(playerConfig).setEndpoint(Uri.parse(reporting.getVideoTrackingHeartBeatUrl()))
                    .setHttpClient(httpClient).setDeviceType(deviceType).setUserStatus(TrackingEvent.UserStatus.STANDARD_USER)
                    .build()).recurring().on(new EverySecond())
                    .onlyIf(new Content(), new Playing(), new CallCountDividableBy(HEARTBEAT_SECONDS));
        }
        if (!TextUtils.isEmpty(reporting.getVideoEventTrackingUrl())) {
            Uri eventUrl = Uri.parse(reporting.getVideoEventTrackingUrl());
            broker.schedule(new DwellReporting.Builder(playerConfig).setEndpoint(eventUrl).setHttpClient(httpClient).build())
                    .recurring().on(new DwellSecond().anyOf(15, 30, 180)).onlyIf(new Content());
            broker.schedule(new EventReporting.Builder(playerConfig).setEventType(TrackingEvent.EventType.END)
                    .setDeviceType(deviceType).setUserStatus(TrackingEvent.UserStatus.STANDARD_USER)
                    .setEndpoint(eventUrl).setHttpClient(httpClient).build()).once().before(new VideoFinished())
                    .onlyIf(new Content());
        }
        if (!TextUtils.isEmpty(reporting.getVideoTrackingErrorUrl())) {
            // The same LogWriter is handed to ErrorReporting below.
            LogWriter logWriter = new LogWriter.Builder().build();
            broker.schedule(logWriter).recurring().on(new NSATrigger());
            broker.schedule(new ErrorReporting.Builder().setEndpoint(Uri.parse(reporting.getVideoTrackingErrorUrl()))
                    .setHttpClient(httpClient).setNetworkOperationInterface(new NetworkOperationInterface() {
                        @Override
                        public String getUserAgent() {
                            return Util.getUserAgent(ExoPlayerActivity.this, getString(R.string.app_name));
                        }

                        @Override
                        public String getNetworkConnectionType() {
                            // Any connection other than Wi-Fi, none included, is reported as 3G.
                            return isWifi() ? CONNECTION_TYPE_WIFI : CONNECTION_TYPE_3G;
                        }
                    }).setPlayerConfig(playerConfig)
                    .setDevice(Utils.isAmazonDevice() ? ErrorReporting.DeviceType.FIRE_TV
                            : tablet ? ErrorReporting.DeviceType.TABLET : ErrorReporting.DeviceType.SMARTPHONE)
                    .setPage(advertising != null ? advertising.getPageUrl() : null)
                    .setLogLevel(ErrorReporting.LogLevel.LIVE).setPlayerFragment(playerFragment)
                    .setContentId(String.valueOf(item.getId())).setLogWriter(logWriter)
                    .setErrorCallback((state, cutlist) -> runOnUiThread(this::showPlaybackError)).build())
                    .recurring().on(new VideoPlayerError());
        }
    }

    private boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // No connectivity service or no active network counts as not Wi-Fi.
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showPlaybackError() {
        // Showing a dialog on a finishing activity can throw.
        if (isFinishing()) {
            return;
        }
        // Cannot be cancelled; the only way out is OK, which closes the player.
        new AlertDialog.Builder(this).setMessage(R.string.playback_error).setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish()).show();
    }

    /**
     * The whole video was watched; the next recommendation plays on.
     */
    private void onContentFinished() {
        if (videoItem != null) {
            // A finished video is stored with its full duration as the position.
            historyHelper.addEntry(new HistoryEntry(videoItem.getId(), videoItem.getDurationInSeconds()));
        }
        // Cleared so the next saveProgress, from play or onPause, leaves that entry as it is.
        contentVideo = null;
        if (playlistFragment != null && !isFinishing()) {
            // Not when the screen is closing.
            playlistFragment.playNext(TrackingInfo.StartType.AUTO.getValue());
        }
    }

    /**
     * Keeps the position reached in the current video for a later resume.
     */
    private void saveProgress() {
        // Only a video playing here, and only past position 0.
        if (videoItem != null && contentVideo != null && contentVideo.getPosition() > 0) {
            historyHelper.addEntry(new HistoryEntry(videoItem.getId(), contentVideo.getPosition()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (chromecastController != null) {
            chromecastController.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Runs on every pause, before super, so leaving the screen or being interrupted keeps the
        // position.
        saveProgress();
        if (chromecastController != null) {
            chromecastController.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (playerFragment != null) {
            playerFragment.pausePlayer();
        }
        super.onStop();
    }

    public void enterFullscreen() {
        // Either landscape side is allowed. The layout is applied at once, without waiting for the
        // configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        applyLayout(true);
    }

    public void exitFullscreen() {
        // Free rotation only when the session allows it, otherwise portrait.
        setRequestedOrientation(Session.getInstance(this).isRotationAllowed()
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        applyLayout(false);
    }

    /**
     * The screen handles its rotations itself: landscape shows the player alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation lands here: landscape shows the player alone, portrait the normal layout.
        super.onConfigurationChanged(newConfig);
        applyLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void applyLayout(boolean fullscreen) {
        // Fullscreen makes the video fill the screen and hides the playlist, the toolbar and the
        // status bar. Otherwise the height read in onCreate comes back.
        this.fullscreen = fullscreen;
        View video = findViewById(R.id.video_content);
        ViewGroup.LayoutParams params = video.getLayoutParams();
        params.height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : videoHeight;
        video.setLayoutParams(params);
        findViewById(R.id.playlist_container).setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back leaves fullscreen, and the next one closes the screen.
        if (fullscreen) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_exo_player, menu);
        // Without a controller there is no cast button.
        if (chromecastController != null) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_action);
        } else {
            menu.removeItem(R.id.media_route_action);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_favorite:
                // The database is opened and closed on each tap.
                VideoItemDbAdapter dbAdapter = new VideoItemDbAdapter(getApplicationContext(), VideoItemTable.FAVORITES);
                dbAdapter.open().addVideoItem(videoItem);
                dbAdapter.close();
                Toast.makeText(this, R.string.favorite_added, Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getTrackedScreenName() {
        // These codes are the caller's, or those of the last video picked in the playlist.
        return Utils.prepareIvw(this, callerIvw);
    }

    @Override
    public String getAgofCategory() {
        return callerAgof;
    }
}
