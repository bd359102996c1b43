/*
 * Owns the video player for one session and walks it through a cutlist of ad and content
 * sequences, forwarding player activity to plugins through EventDispatcher. Builder.dragHarder
 * wires in the plugin broker, a new CutlistController holding the content video, the listeners and
 * the DRM settings. onCreate then creates an ExoPlayer, attaches it to the view from
 * playerViewFragment and dispatches before-prepare, so setPlayerView must come first. The player
 * reports each State to update, and an ENDED state advances the cutlist via preparePlayer until no
 * sequence remains and finished runs. While started, a tick posted every second adds dwell time
 * and flows through the same update path.
 */
package de.cyletra.vp2gen.ui;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.cyletra.vp2gen.PluginBroker;
import de.cyletra.vp2gen.R;
import de.cyletra.vp2gen.broker.EventDispatcher;
import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.core.exo2.ExoPlayer;
import de.cyletra.vp2gen.core.exo2.ExoPlayerControls;
import de.cyletra.vp2gen.core.exo2.WidevineMediaDrmCallback;
import de.cyletra.vp2gen.interfaces.ContentFinishedListener;
import de.cyletra.vp2gen.interfaces.OnBufferingListener;
import de.cyletra.vp2gen.interfaces.PlayerStateListener;
import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.model.meta.Cutlist;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.model.meta.event.PlayerStateChangedEvent;
import de.cyletra.vp2gen.model.meta.event.TickEvent;
import de.cyletra.vp2gen.model.meta.event.VideoSizeChangedEvent;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;
import java.util.UUID;

public class PlayerFragment extends Fragment implements PlayerStateListener {

    /**
     * Milliseconds between ticks, so dwell time counts roughly seconds of content playback.
     */
    private static final long TICK_INTERVAL = 1000;
    private final Handler tickHandler = new Handler();


    public static final String TAG = "ExoFragment";
    private boolean shouldAutostart;
    private VideoPlayer player;
    /**
     * True from initializePlayer until releasePlayer; decides whether setPlayerView attaches the
     * view immediately.
     */
    private boolean isInitialized;
    private PluginBroker pluginBroker;
    private CutlistController cutlistController;
    /**
     * Set by stopExecution; makes the next preparePlayer call finish instead of loading another
     * sequence.
     */
    private boolean weAreFinished;
    private ContentFinishedListener contentFinishedListener;
    private PlayerViewFragment playerViewFragment;
    /**
     * Previous state seen in a PlayerStateChangedEvent, used to detect entering or leaving
     * BUFFERING.
     */
    private PlayerState.State lastChangedPlayerState;
    private OnBufferingListener bufferinglistener;
    private WidevineMediaDrmCallback widevineMediaDrmCallback;
    private boolean isDrmProtected;
    private UUID drmProtectionScheme;

    /**
     * Count of ticks during which content was PLAYING; written into each tick's PlayerState.
     */
    private int dwelltime = 0;
    /**
     * URI of the last video seen by handleEvent, so video-changed is dispatched only when it
     * differs.
     */
    String currentVideoUrl = null;
    private String sessionID;
    private long sessionStartTS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // do this even if recreating
        sessionID = generateSessionId();
        if (savedInstanceState == null) {
            try {
                player = new ExoPlayer(getActivity().getApplicationContext());
                player.setPlayerStateListener(this);
                player.isDrmProtected(isDrmProtected);
                player.setWidevineMediaDrmCallback(widevineMediaDrmCallback);
                player.setDrmProtectionScheme(drmProtectionScheme);

                initializePlayer();
                EventDispatcher.dispatchBeforePreparePlayer(pluginBroker, player, cutlistController, shouldAutostart, player.getState());
            } catch (Exception ex) {
                EventDispatcher.dispatchError(pluginBroker, player, cutlistController, null);
                Log.e(TAG, "exception during setup", ex);
            }
        }
    }

    public long getSessionStartTS() {
        return sessionStartTS;
    }

    public String getSessionID() {
        return sessionID;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ticks run only between onStart and onStop.
        startTickHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        stopTickHandler();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Plugins hear the stop and the player is released only when both exist; the references
        // are dropped in any case.
        if (pluginBroker != null && player != null) {
            EventDispatcher.dispatchStopEvent(pluginBroker, player, cutlistController);
            releasePlayer();
        }

        player = null;
        widevineMediaDrmCallback = null;
        cutlistController = null;
        contentFinishedListener = null;
        playerViewFragment = null;
        bufferinglistener = null;
        super.onDestroy();
    }

    @Override
    public void update(State state) {
        // Without a broker there is nobody to notify, so the state is dropped.
        if (pluginBroker == null) {
            return;
        }

        // An event takes priority over an error in the same state; states with neither, and events
        // handleEvent does not mark handled (such as a PLAYING state change), go to dispatchNSA.
        boolean handled = false;
        if (state.hasEvent()) {
            handled = handleEvent(state);
        } else if (state.hasError()) {
            EventDispatcher.dispatchError(pluginBroker, player, cutlistController, state);
            handled = true;
        }

        // fallback when the state was not handled otherwise
        if (!handled) {
            EventDispatcher.dispatchNSA(pluginBroker, player, cutlistController, state);
        }
    }


    public void startPlayer() {
        if (player == null) return;
        if (player.getPlayerControl() != null) {
            player.getPlayerControl().start();
        }
    }

    public void pausePlayer() {
        if (player == null) return;
        if (player.getPlayerControl() != null) {
            player.getPlayerControl().pause();
        }
    }

    public void dispatchStopEvent() {
        EventDispatcher.dispatchStopEvent(pluginBroker,player, cutlistController);
    }

    /**
     * Loads the next cutlist sequence into the player. INVENTORY ad sequences are not played: they
     * are reported as changed and finished at once, and the method recurses to the next sequence.
     * A sequence without a video or URI is skipped the same way. When the cutlist is exhausted or
     * stopExecution was called, finished runs. playWhenReady applies only to the sequence actually
     * prepared; skipped ones continue with true.
     */
    public void preparePlayer(boolean playWhenReady) {
        if (cutlistController == null) return;

        Cutlist.VideoSequence nextVideoSequence = cutlistController.getNextVideoSequence();
        boolean ready = true;

        if (nextVideoSequence != null && !weAreFinished) {
            AbstractVideo abstractVideo = nextVideoSequence.getVideo();
            setViewClickListener();
            player.setVideoSequence(nextVideoSequence);

            if (abstractVideo instanceof AdVideo &&
                    AdVideo.Characteristic.INVENTORY.equals(((AdVideo)abstractVideo).getCharacteristic())) {
                EventDispatcher.dispatchVideoChanged(pluginBroker, player, cutlistController);
                cutlistController.videoFinished(player.getState());
                EventDispatcher.dispatchAfterVideoFinished(pluginBroker, player, cutlistController, player.getState());
                // ready stays true here, so the recursion below is not triggered a second time.
                preparePlayer(true);
            } else if (nextVideoSequence.getVideo() != null && nextVideoSequence.getVideo().getUri() != null) {
                player.prepare(playWhenReady);
            } else {
                ready = false;
            }
        } else {
            finished();
        }

        if (!ready) {
            // empty video, skip to the next sequence
            preparePlayer(true);
        }
    }

    public ExoPlayerControls getVideoPlayerControl() {
        return (ExoPlayerControls) player.getPlayerControl();
    }

    /**
     * If the player is already initialized, the new view is attached at once and plugins are told
     * the surface changed; otherwise initializePlayer picks it up later.
     */
    public void setPlayerView(PlayerViewFragment playerViewFragment) {
        this.playerViewFragment = playerViewFragment;
        if (isInitialized) {
            player.setView(this.playerViewFragment.getPlayerView());
            EventDispatcher.dispatchSurfaceChanged(pluginBroker, player, cutlistController);
        }
    }

    /**
     * The current video is not stopped; the next preparePlayer call finishes instead of
     * continuing.
     */
    public void stopExecution() {
        weAreFinished = true;
        EventDispatcher.terminate(pluginBroker);
    }

    public PluginBroker getPluginBroker() {
        return pluginBroker;
    }

    /**
     * Same as setPlayerView.
     */
    public void wedding(PlayerViewFragment playerViewFragment) {
        this.setPlayerView(playerViewFragment);
    }

    public PlayerViewFragment getPlayerViewFragment() {
        return playerViewFragment;
    }

    /**
     * The key code and event are not passed on; plugins only learn that a key was released.
     */
    public void onKeyUp(int keyCode, KeyEvent event) {
        EventDispatcher.dispatchOnKeyUp(pluginBroker, player, cutlistController);
    }


    public void onKeyDown(int keyCode, KeyEvent event) {
        EventDispatcher.dispatchOnKeyDown(pluginBroker, player, cutlistController);
    }

    public State getPlayerState() {
        if (player == null) return null;
        return player.getState();
    }

    public static class Builder {
        private boolean autostart;
        private ContentVideo contentVideo;
        private PluginBroker pluginBroker;
        private ContentFinishedListener contentFinishedListener;
        private OnBufferingListener bufferingListener;
        private WidevineMediaDrmCallback widevineCallback;
        private boolean isDrmProtected;
        private UUID drmProtectionScheme;

        public Builder setPluginBroker(PluginBroker pluginBroker) {
            this.pluginBroker = pluginBroker;
            return this;
        }

        public Builder setContent(ContentVideo contentVideo) {
            this.contentVideo = contentVideo;
            return this;
        }

        public Builder setAutostart(boolean shouldAutostart) {
            this.autostart = shouldAutostart;
            return this;
        }

        public Builder setContentFinishedListener(ContentFinishedListener contentFinishedListener) {
            this.contentFinishedListener = contentFinishedListener;
            return this;
        }

        public Builder setOnBufferingListener(OnBufferingListener bufferinglistener) {
            this.bufferingListener = bufferinglistener;
            return this;
        }

        public Builder isDrmProtected(boolean isDrmProtected) {
            this.isDrmProtected = isDrmProtected;
            return this;
        }

        public Builder setDrmProtectionScheme(UUID drmProtectionScheme) {
            this.drmProtectionScheme = drmProtectionScheme;
            return this;
        }

        /**
         * Builds the fragment and links it both ways with the broker, so pluginBroker must be set
         * or this throws NullPointerException. Each build creates a fresh CutlistController seeded
         * with the content video.
         */
        public PlayerFragment dragHarder() {
            PlayerFragment playerFragment = new PlayerFragment();
            playerFragment.pluginBroker = this.pluginBroker;
            this.pluginBroker.setPlayerFragment(playerFragment);
            playerFragment.shouldAutostart = this.autostart;
            CutlistController cutlistController = new CutlistController();
            cutlistController.setContentVideo(this.contentVideo);
            playerFragment.cutlistController = cutlistController;
            playerFragment.contentFinishedListener = this.contentFinishedListener;
            playerFragment.bufferinglistener = this.bufferingListener;
            playerFragment.widevineMediaDrmCallback = this.widevineCallback;
            playerFragment.isDrmProtected = this.isDrmProtected;
            playerFragment.drmProtectionScheme = this.drmProtectionScheme;
            return playerFragment;
        }

        public Builder setWidevineCallback(WidevineMediaDrmCallback widevineCallback) {
            this.widevineCallback = widevineCallback;
            return this;
        }
    }


    @SuppressLint("trulyrandom")
    private String generateSessionId() {
        // Also stamps sessionStartTS, so the ID and the timestamp change together on every
        // onCreate.
        sessionStartTS = new Date().getTime();
        // 130 random bits in base 32 give at most 26 digits (32^26 = 2^130); the result is cut to
        // 25 characters, or fewer if leading zero bits shortened it.
        String sess = new BigInteger(130, new SecureRandom()).toString(32);
        int len = 25, maxlen = sess.length();
        return sess.substring(0, Math.min(maxlen, len));
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    private void startTickHandler() {
        tickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    State state = player.getState();
                    // The tick is attached to the player's current State object, which is then
                    // enriched and routed through update.
                    state.setPlayerEvent(new TickEvent());
                    enrichTickState(state);
                    update(state);
                    // The runnable reposts itself only while a player exists; once player is null
                    // the chain stops until the next onStart.
                    tickHandler.postDelayed(this, TICK_INTERVAL);
                }
            }
        }, TICK_INTERVAL);
    }

    private void initializePlayer() throws Exception {
        if (player == null) return;
        Log.i(TAG, "initialized::" + isInitialized);
        // The view is attached and the player initialized only once; the click listener is set on
        // every call.
        if (!isInitialized) {
            isInitialized = true;
            player.setView(playerViewFragment.getPlayerView());
            player.initialize();
        }
        setViewClickListener();
    }


    private void releasePlayer() {
        if (player == null) return;
        player.release();
        isInitialized = false;
    }


    private void stopTickHandler() {
        // A null token removes every pending tick callback and message.
        tickHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Dwell time grows only for content video in PLAYING state, so ads and pauses do not count.
     * Every tick still writes the current total: 30 seconds of content followed by an ad keeps
     * reporting 30.
     */
    private void enrichTickState(State state) {
        if (state==null)
            return;
        PlayerState playerState = state.getPlayerState();
        if (playerState != null) {
            Cutlist.VideoSequence videoSequence = playerState.getVideoSequence();
            if (videoSequence != null) {
                if (videoSequence.getVideo() instanceof ContentVideo &&
                        playerState.getState().equals(PlayerState.State.PLAYING) ) {
                            dwelltime++;
                }
            }
            playerState.setDwellTime(dwelltime);
        }
    }

    /**
     * Dispatches video-changed when the current URI differs from the previous one, including the
     * first URI, since currentVideoUrl starts null. It then routes by event type. It returns true
     * only for ticks, size changes and ENDED state changes; INITIALIZED and buffering transitions
     * are dispatched but still fall through to dispatchNSA in update.
     */
    private boolean handleEvent(State state) {
        boolean handledEvents = false;
        if (state == null) return false;
        if (state.getPlayerState() != null && state.getPlayerState().getVideoSequence() != null && state.getPlayerState().getVideoSequence().getVideo() != null && state.getPlayerState().getVideoSequence().getVideo().getUri() != null) {
            if (!state.getPlayerState().getVideoSequence().getVideo().getUri().toString().equals(currentVideoUrl)) {
                EventDispatcher.dispatchVideoChanged(pluginBroker, player, cutlistController);
            }
            currentVideoUrl = state.getPlayerState().getVideoSequence().getVideo().getUri().toString();
        }
        if (state.getPlayerEvent() instanceof TickEvent) {
            handledEvents = true;
            EventDispatcher.dispatchTick(pluginBroker, player, cutlistController, state);
        } else if (state.getPlayerEvent() instanceof VideoSizeChangedEvent) {
            handledEvents = true;
            EventDispatcher.dispatchBeforeVideoSizeChanged(pluginBroker, player, cutlistController, state);
            EventDispatcher.dispatchVideoSizeChanged(pluginBroker, player, cutlistController, state);
        } else if (state.getPlayerEvent() instanceof PlayerStateChangedEvent) {
            if (state.getPlayerState().getState().equals(PlayerState.State.ENDED)) {
                handledEvents = true;
                // The cutlist is advanced between the before and after hooks, then the next
                // sequence is prepared and started.
                EventDispatcher.dispatchBeforeVideoFinished(pluginBroker, player, cutlistController, state);
                cutlistController.videoFinished(state);
                EventDispatcher.dispatchAfterVideoFinished(pluginBroker, player, cutlistController, state);
                preparePlayer(true);
            } else if (state.getPlayerState().getState().equals(PlayerState.State.INITIALIZED)) {
                EventDispatcher.dispatchAfterPrepared(pluginBroker, player, cutlistController, state);
            }
            else if (bufferinglistener != null) {
                if (stateChangedToBuffering(state)) {
                    bufferinglistener.onBuffering(true);
                } else if (stateChangedFromBuffering(state)) {
                    bufferinglistener.onBuffering(false);
                }
            }
            // Recorded for every state change, even without a buffering listener, so transitions
            // compare against the real previous state.
            lastChangedPlayerState = state.getPlayerState().getState();
        }
        return handledEvents;
    }

    private boolean stateChangedFromBuffering(State state) {
        return !state.getPlayerState().getState().equals(PlayerState.State.BUFFERING) && PlayerState.State.BUFFERING.equals(lastChangedPlayerState);
    }

    /**
     * True on the first BUFFERING after any other state, including when no state has been recorded
     * yet.
     */
    private boolean stateChangedToBuffering(State state) {
        return state.getPlayerState().getState().equals(PlayerState.State.BUFFERING) && !PlayerState.State.BUFFERING.equals(lastChangedPlayerState);
    }

    /**
     * Each call replaces the root view's click listener; clicks reach plugins as surface-clicked
     * events.
     */
    private void setViewClickListener() {
        if (playerViewFragment.getVideoRootView() != null) {
            playerViewFragment.getVideoRootView().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventDispatcher.dispatchSurfaceClicked(pluginBroker, player, cutlistController);
                        }
                    });
        }
    }

    /**
     * Tells plugins and the listener that content is over and cancels pending ticks, which resume
     * only after a later onStart.
     */
    private void finished() {
        EventDispatcher.dispatchContentFinishedEvent(pluginBroker, player, cutlistController);
        if (contentFinishedListener != null) {
            contentFinishedListener.onContentFinished();
        }
        tickHandler.removeCallbacksAndMessages(null);
    }


    public void setContentFinishedListener(ContentFinishedListener contentFinishedListener) {
        this.contentFinishedListener = contentFinishedListener;
    }

    public void setOnBufferingListener(OnBufferingListener bufferinglistener) {
        this.bufferinglistener = bufferinglistener;
    }

}
