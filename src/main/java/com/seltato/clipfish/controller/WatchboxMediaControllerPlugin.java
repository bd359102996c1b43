/*
 * Drives a custom media controller view over the player from the plugin's execute call. The first
 * execute with a non-null player builds the controller, gives it the marker positions and anchors
 * it to the video root view. It also attaches double-tap zoom, tap forwarding and fullscreen
 * toggle handling, and later calls reuse that view. Every call then shows the controls and sets
 * the fullscreen button from the screen orientation, the fullscreen state tracked here and the
 * session's fullscreen preference.
 */
package com.seltato.clipfish.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.seltato.clipfish.ui.ExoPlayerActivity;
import com.seltato.clipfish.util.Session;
import com.seltato.clipfish.video.WatchboxVideoControllerView;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.interfaces.OnFullscreenToggleListener;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.ui.PlayerFragment;

/**
 * Plugin, which act as the management class for the {@link WatchboxVideoControllerView}
 *
 */
public class WatchboxMediaControllerPlugin extends AbstractPlugin {

    /**
     * Passed to the controller view once, when it is first set up.
     */
    private final int[] markerPositions;
    private WatchboxVideoControllerView controllerView;
    private final Activity activity;
    private final PlayerFragment playerFragment;
    /**
     * Changes only through the controller's fullscreen toggle, and only when the activity is an
     * ExoPlayerActivity.
     */
    private boolean fullscreenActive;


    /**
     * Package-private, so callers outside the package go through Builder.
     */
    WatchboxMediaControllerPlugin(Builder builder) {
        super();
        activity = builder.activity;
        playerFragment = builder.playerFragment;
        markerPositions = builder.markerPositions;
    }

    @Override
    public void execute(@Nullable VideoPlayer videoPlayer,
                        CutlistController cutlistController,
                        State state) {
        // Without a player there is nothing for the controls to drive, so no view is built and
        // nothing is shown.
        if (videoPlayer == null) {
            return;
        }
        if (controllerView == null) {
            controllerView = (WatchboxVideoControllerView) playerFragment
                    .getPlayerViewFragment()
                    .getVideoRootView()
                    .findViewWithTag("WatchboxMediaControllerViewTag");
            // Creates a new controller view, tags it and binds it to the player's control
            // interface before markers and anchor are set on it.
            createControllerView(videoPlayer);
            controllerView.setMarkerPosition(markerPositions);
            controllerView.setAnchorView(playerFragment
                    .getPlayerViewFragment()
                    .getVideoRootView());
            PlayerView playerView = playerFragment
                    .getPlayerViewFragment()
                    .getPlayerView();
            GestureDetector gestureDetector = new GestureDetector(activity,
                    new GestureDetector.SimpleOnGestureListener() {
                // Per-listener state starting at false, so the first double tap zooms to fill and
                // the next one restores fit.
                boolean fillMode;
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (!fillMode) {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                        fillMode = true;
                    } else {
                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        fillMode = false;
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true for the down event makes the touch listener below report the
                    // event as consumed, so the view keeps receiving the rest of the gesture for
                    // tap and double-tap detection.
                    return true;
                }

                // The shown controls cover the video: a single tap on them counts as a tap on the
                // video (its click listener shows the controls again and opens an ad's click-through).
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return playerFragment.getPlayerViewFragment().getVideoRootView().performClick();
                }
            });
            controllerView.setOnFullscreenToggleListener(new OnFullscreenToggleListener() {
                @Override
                public void onFullscreenEnabled() {
                    if (activity instanceof ExoPlayerActivity) {
                        ((ExoPlayerActivity) activity).enterFullscreen();
                        fullscreenActive = true;
                    }
                }

                @Override
                public void onFullscreenDisabled() {
                    if (activity instanceof ExoPlayerActivity) {
                        ((ExoPlayerActivity) activity).exitFullscreen();
                        fullscreenActive = false;
                    }
                }
            });
            // Routes every touch on the controller through the gesture detector, whose result
            // tells the view whether the event was consumed.
            controllerView.setOnTouchListener(
                    (View v, MotionEvent event) -> gestureDetector.onTouchEvent(event)
            );
        }
        // Runs on every execute, not only the first one.
        controllerView.showDefault();
        updateFullscreenButton();
    }

    private int getOrientation(Activity activity){
        return activity.getResources().getConfiguration().orientation;
    }
    /**
     * In landscape the button is checked when fullscreen is active or preferred. In portrait it is
     * unchecked when fullscreen is not active, or when it is active and preferred. Other
     * combinations leave the button unchanged, e.g. portrait with fullscreen active but not
     * preferred, or landscape with neither.
     */
    private void updateFullscreenButton() {
        int orientation = getOrientation(activity);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && fullscreenActive) {
            controllerView.getFullscreenToggleButton().setChecked(true);
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE
                && Session.getInstance(activity).isFullscreenPreferred()) {
            controllerView.getFullscreenToggleButton().setChecked(true);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT && !fullscreenActive) {
            controllerView.getFullscreenToggleButton().setChecked(false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT
                && Session.getInstance(activity).isFullscreenPreferred()) {
            controllerView.getFullscreenToggleButton().setChecked(false);
        }
    }

    /**
     * Creates a new instance of the {@link WatchboxVideoControllerView}
     *
     * @param videoPlayer current instance of the video player
     */
    private void createControllerView(VideoPlayer videoPlayer) {
        controllerView = new WatchboxVideoControllerView(activity);
        controllerView.setTag("WatchboxMediaControllerViewTag");
        controllerView.setMediaPlayer(videoPlayer.getPlayerControl());
    }

    /**
     * Builder for the WatchboxMediaControllerPlugin
     */
    public static class Builder {
    
        /**
         * These values are handed to the plugin as given; the marker array is passed by reference,
         * not copied.
         */
        private Activity activity;
        private PlayerFragment playerFragment;
        private int[] markerPositions;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Construct a new instance of the {@link WatchboxMediaControllerPlugin}
         *
         */
        public WatchboxMediaControllerPlugin build() {
            // No field is checked here, so unset values stay null in the plugin.
            return new WatchboxMediaControllerPlugin(this);
        }
    
        public Builder setPlayerFragment(PlayerFragment playerFragment) {
            this.playerFragment = playerFragment;
            return this;
        }

        public Builder setMarkerPositions(int[] markerPositions) {
            this.markerPositions = markerPositions;
            return this;
        }
    }

}
