/*
 * Wraps a SimpleExoPlayer behind the app's VideoPlayer interface. Callers set the view, the DRM
 * flag, the scheme and the Widevine callback. They then call initialize, which builds the track
 * selector, the player (with a DRM session manager when the stream is protected) and the controls.
 * After that they set a video sequence and call prepare, which turns the sequence's URI into a
 * SmoothStreaming, DASH, HLS or progressive source based on its extension. Player state is read on
 * demand into State objects and pushed to the registered PlayerStateListener, for events and
 * errors reported through StatePropagator and when the sequence is finished.
 */
package de.cyletra.vp2gen.core.exo2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import de.cyletra.vp2gen.R;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.core.VideoPlayerControl;
import de.cyletra.vp2gen.interfaces.PlayerStateListener;
import de.cyletra.vp2gen.model.meta.Cutlist;
import de.cyletra.vp2gen.model.meta.PlayerError;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.model.meta.event.PlayerEvent;
import de.cyletra.vp2gen.model.meta.event.PlayerStateChangedEvent;
import de.cyletra.vp2gen.util.UriUtil;

import java.net.URI;
import java.util.UUID;

import okhttp3.OkHttpClient;

public class ExoPlayer implements StatePropagator, VideoPlayer {
    private static final String TAG = "ExoPlayer";
    /**
     * Static, so every instance shares one bandwidth estimate, used both by the player builder and
     * by the data sources that report transfers to it.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Built once with the bandwidth meter attached and used for media chunks and progressive
     * files; manifests get a fresh factory without the meter.
     */
    private final DataSource.Factory mediaDataSourceFactory;
    private final Context context;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this object; media source events are delivered there.
     */
    private final Handler mainHandler;

    /* Player */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Must be set through setView before initialize, which attaches the player to it.
     */
    private PlayerView simpleExoPlayerView;
    /**
     * Null until initialize runs, so getPlayerControl returns null before then.
     */
    private ExoPlayerControls exoPlayerControls;
    private PlayerStateListener playerStateListener;
    /**
     * Supplies the URI and start position for prepare; getPlayerState writes the playing position
     * and duration back into its video.
     */
    private Cutlist.VideoSequence currentVideoSequence;

    /* Tracks */
    private EventLogger eventLogger;
    private DefaultTrackSelector trackSelector;

    /* DRM */
    private boolean isDrmProtected = false;
    /**
     * Only the Widevine UUID is accepted; with DRM on, any other value makes initialize throw.
     */
    private UUID drmProtectionScheme;
    private WidevineMediaDrmCallback widevineMediaDrmCallback;
    /**
     * Stays null unless DRM is on, the API level is at least 18 and a Widevine callback was set;
     * every media source receives it as it is.
     */
    private DrmSessionManager drmSessionManager;

    /**
     * Only stores the context and builds the handler and the data source factory; the player
     * itself is created later by initialize.
     */
    public ExoPlayer(Context context) {
        this.context = context;
        this.mainHandler = new Handler();
        this.mediaDataSourceFactory = buildDataSourceFactory(true);
    }

    @Override
    public VideoPlayerControl getPlayerControl() {
        return exoPlayerControls;
    }

    /**
     * When the current sequence reports finished, this also pushes an ENDED state to the listener.
     * Because that changes the same object in place, the returned state then carries ENDED and a
     * PlayerStateChangedEvent too.
     */
    @Override
    public State getState() {
        State state = new State();
        state.setPlayerState(getPlayerState());
        if (currentVideoSequence != null) {
            if (currentVideoSequence.isFinished()) {
                propagateEndState(state);
            }
        }
        return state;
    }

    /**
     * Drops the state silently when no listener is registered.
     */
    public void propageState(State state) {
        if (playerStateListener == null) {
            return;
        }
        playerStateListener.update(state);
    }


    /**
     * Order matters. The track selector must exist before initializeDrmSessionManager passes it to
     * the player builder, and the player must exist before the view, controls and logger listeners
     * are attached. setView, the DRM flag, the scheme and the Widevine callback must all be set
     * beforehand, since they are read here.
     */
    @Override
    public void initialize() throws Exception {
        // Tracks
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // DRM
        initializeDrmSessionManager();

        // Logger
        eventLogger = new EventLogger(trackSelector, this);

        // Player
        simpleExoPlayerView.setPlayer(simpleExoPlayer);
        exoPlayerControls = new ExoPlayerControls(simpleExoPlayer);
        // The logger is registered both as a player listener and as an analytics listener, so it
        // sees playback state changes as well as analytics events.
        simpleExoPlayer.addListener(eventLogger);
        simpleExoPlayer.addAnalyticsListener(eventLogger);
    }

    /**
     * Creates the player in one of two ways. With DRM on, the scheme must be Widevine; otherwise a
     * toast is shown and the UnsupportedDrmException is rethrown, so initialize fails with no
     * player built. The same toast appears if FrameworkMediaDrm cannot be created for the scheme.
     */
    private void initializeDrmSessionManager() throws UnsupportedDrmException {
        if (this.isDrmProtected) {
            try {
                if (!C.WIDEVINE_UUID.equals(drmProtectionScheme)) {
                    throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
                }
                // The DRM session manager goes to the media sources, which hand it to the renderers.
                drmSessionManager = getDrmSessionManager(drmProtectionScheme);
                // Extension renderers are switched off for protected streams, so only the
                // MediaCodec-based renderers are created.
                DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(context)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
                simpleExoPlayer = new SimpleExoPlayer.Builder(context, defaultRenderersFactory)
                        .setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
                Log.d(TAG, "Stream is DRM protected");
            } catch (UnsupportedDrmException e) {
                Toast.makeText(context, R.string.error_drm_unsupported_scheme, Toast.LENGTH_LONG).show();
                throw e;
            }
        } else {
            // The unprotected path uses the builder's default renderers factory.
            simpleExoPlayer = new SimpleExoPlayer.Builder(context)
                    .setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
            Log.d(TAG, "Stream is not DRM protected");
        }
    }

    /**
     * Nulling the field makes later prepare calls do nothing and getPlayerState report UNKNOWN;
     * calling release twice is harmless.
     */
    @Override
    public void release() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    /**
     * Accepts only a PlayerView or null; any other View type causes a ClassCastException. When a
     * player already exists, the view is rebound to it and a seek to the current position is
     * issued.
     */
    @Override
    public void setView(View view) {
        simpleExoPlayerView = (PlayerView) view;
        if (simpleExoPlayerView != null && simpleExoPlayer != null) {
            simpleExoPlayerView.setPlayer(simpleExoPlayer);
            exoPlayerControls.seekTo(exoPlayerControls.getCurrentPosition());
        }
    }

    @Override
    public void setVideoSequence(Cutlist.VideoSequence videoSequence) {
        this.currentVideoSequence = videoSequence;
    }

    /**
     * currentVideoSequence must be set beforehand. The stored position is in seconds and is
     * converted to milliseconds for the seek, so a stored 90 seeks to 90000 ms and keeps that
     * position. When the position is zero or negative, resetPosition is true, so prepare discards
     * the seek and starts at the default position; the player state is reset in both cases.
     */
    @Override
    public void prepare(boolean playWhenReady) {
        if (simpleExoPlayer != null) {
            int pos = currentVideoSequence.getVideo().getPosition();
            boolean resetPosition = pos <= 0;

            simpleExoPlayer.seekTo(pos * 1000L);
            simpleExoPlayer.setPlayWhenReady(playWhenReady);

            MediaSource mediaSource = buildMediaSource(currentVideoSequence.getVideo().getUri());
            simpleExoPlayer.prepare(mediaSource, resetPosition, true);
        }
        Log.e(TAG, "Prepare called!");
    }

    /**
     * Calls getState first, so a finished sequence sends an extra ENDED update before this one;
     * the event and a freshly read player state then replace what getState set.
     */
    @Override
    public void propagateEventState(PlayerEvent event) {
        State state = getState();
        state.setPlayerEvent(event);
        state.setPlayerState(getPlayerState());
        propageState(state);
    }

    /**
     * Unlike event updates, this skips getState, so no ENDED update is sent. It attaches the DRM
     * flag, which getPlayerState may just have refreshed from the video format.
     */
    @Override
    public void propagateErrorState(PlayerError error) {
        State state = new State();
        state.setPlayerError(error);
        state.setPlayerState(getPlayerState());
        state.setDrmProtected(isDrmProtected);
        propageState(state);
    }

    @Override
    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    /**
     * Must be called before initialize to affect how the player is built; getPlayerState later
     * overwrites the flag from the playing format.
     */
    @Override
    public void isDrmProtected(boolean isDrmProtected) {
        this.isDrmProtected = isDrmProtected;
    }

    @Override
    public void setDrmProtectionScheme(UUID drmProtectionScheme) {
        this.drmProtectionScheme = drmProtectionScheme;
    }

    /**
     * Without a callback, buildDrmSessionManager returns null and protected streams get no DRM
     * session manager.
     */
    @Override
    public void setWidevineMediaDrmCallback(WidevineMediaDrmCallback widevineMediaDrmCallback) {
        this.widevineMediaDrmCallback = widevineMediaDrmCallback;
    }

    /* Private */

    private void propagateEndState(State state) {
        // Forces ENDED whatever the real playback state is, since getState calls this only for a
        // finished sequence.
        state.setPlayerEvent(new PlayerStateChangedEvent());
        state.setPlayerState(getPlayerState());
        state.getPlayerState().setState(PlayerState.State.ENDED);
        propageState(state);
    }

    /**
     * Maps ExoPlayer's playback state to the app's enum. IDLE becomes INITIALIZED, READY becomes
     * PLAYING or PAUSED depending on playWhenReady, and any other value leaves the state unset. It
     * also refreshes isDrmProtected from the current video format's drmInitData, and while playing
     * it stores the position and duration, in seconds, into the current video so that a later
     * prepare resumes there.
     */
    private PlayerState getPlayerState() {
        PlayerState state = new PlayerState();
        if (simpleExoPlayer !=  null) {
            if (simpleExoPlayer.getVideoFormat() != null) {
                isDrmProtected = simpleExoPlayer.getVideoFormat().drmInitData != null;
            }
            switch (simpleExoPlayer.getPlaybackState()) {
                case Player.STATE_ENDED:
                    state.setState(PlayerState.State.ENDED);
                    break;
                case Player.STATE_IDLE:
                    state.setState(PlayerState.State.INITIALIZED);
                    break;
                case Player.STATE_BUFFERING:
                    state.setState(PlayerState.State.BUFFERING);
                    break;
                case Player.STATE_READY:
                    if (simpleExoPlayer.getPlayWhenReady()) {
                        state.setState(PlayerState.State.PLAYING);
                    } else {
                        state.setState(PlayerState.State.PAUSED);
                    }
                    break;
                default:
                    break;
            }

            state.setBufferingPercentage(simpleExoPlayer.getBufferedPercentage());
            // Rounds to the nearest tenth of a second, then truncates to whole seconds. For
            // example, 12960 ms gives 129.6, which rounds to 130 and then gives 13; 12940 ms
            // rounds to 129 and gives 12.
            int seconds = Math.round(simpleExoPlayer.getCurrentPosition() / 100f) / 10;
            state.setCurrentPosition(seconds);
            if (currentVideoSequence != null) {
                state.setVideoSequence(currentVideoSequence);
                if (PlayerState.State.PLAYING.equals(state.getState())) {
                    currentVideoSequence.getVideo().setPosition((int)state.getCurrentPosition());
                    currentVideoSequence.getVideo().setDuration((int)(simpleExoPlayer.getDuration() / 1000));
                }
            }
        } else {
            // Reported before initialize and after release.
            state.setState(PlayerState.State.UNKNOWN);
        }
        return state;
    }

    private DrmSessionManager getDrmSessionManager(UUID protectionScheme) throws UnsupportedDrmException {
        // A DRM session manager is built whether or not a video sequence is already set.
        return buildDrmSessionManager(protectionScheme);
    }

    private DrmSessionManager buildDrmSessionManager(UUID protectionScheme)
            throws UnsupportedDrmException {
        // Returns null below API 18, where the framework MediaDrm is unavailable, or when no
        // Widevine callback was set; media sources then get a null DRM session manager.
        if (Util.SDK_INT < 18 || widevineMediaDrmCallback == null) {
            return null;
        }
        // DRM events reach the event logger through the player's analytics listeners.
        return new DefaultDrmSessionManager(protectionScheme,
                FrameworkMediaDrm.newInstance(protectionScheme), widevineMediaDrmCallback, null);
    }

    /**
     * Picks the source type from the extension of the URI's last path segment via
     * Util.inferContentType. A URI that cannot be converted or has no path segment falls back to a
     * progressive source, and any other inferred type raises IllegalStateException. Every source
     * gets the same DRM session manager and reports to the event logger on the main handler, so
     * initialize must run first.
     */
    public MediaSource buildMediaSource(URI uri) {
        Uri uriFromUri = UriUtil.getUriFromURI(uri);
        int type = uriFromUri != null && uriFromUri.getLastPathSegment() != null ? Util.inferContentType(uriFromUri.getLastPathSegment())
                : C.TYPE_OTHER;
        switch (type) {
            case C.TYPE_SS:
                // For SmoothStreaming and DASH, chunks load through the metered factory while the
                // manifest uses a new unmetered one, so manifest downloads do not affect the
                // bandwidth estimate.
                SsMediaSource ss = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setDrmSessionManager(drmSessionManager)
                        .createMediaSource(uriFromUri);
                ss.addEventListener(mainHandler, eventLogger);
                return ss;
            case C.TYPE_DASH:
                DashMediaSource dash = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setDrmSessionManager(drmSessionManager)
                        .createMediaSource(uriFromUri);
                dash.addEventListener(mainHandler, eventLogger);
                return dash;
            case C.TYPE_HLS:
                HlsMediaSource hls = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uriFromUri);
                hls.addEventListener(mainHandler, eventLogger);
                return hls;
            case C.TYPE_OTHER:
                ProgressiveMediaSource exoMedia = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uriFromUri);
                exoMedia.addEventListener(mainHandler, eventLogger);
                return exoMedia;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * DefaultDataSourceFactory handles local schemes such as file and asset itself and hands
     * network URIs to the OkHttp factory; the flag decides whether both report transfers to the
     * shared bandwidth meter.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return new DefaultDataSourceFactory(context, useBandwidthMeter ? BANDWIDTH_METER : null,
                buildHttpDataSourceFactory(useBandwidthMeter));
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        // Each call builds a new OkHttpClient with default settings, so every factory gets its own
        // client.
        OkHttpClient okClient = new OkHttpClient.Builder().build();
        String userAgent = Util.getUserAgent(context, "Excalibur");
        DefaultBandwidthMeter defaultBandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        return new OkHttpDataSourceFactory(okClient, userAgent, defaultBandwidthMeter, null);
    }



}
