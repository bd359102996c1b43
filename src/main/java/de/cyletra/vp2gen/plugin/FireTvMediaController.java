/*
 * Shows media controls over the player's video area. On each run it looks for a controller view
 * already tagged inside the fragment's video root view and creates a new one only when none is
 * found. It then hides the view, anchors it to the current root view and shows it again. The newly
 * created view is bound to the player's control interface when a player is supplied. The fragment
 * has to be set on the builder, since execute uses it without a check.
 */
package de.cyletra.vp2gen.plugin;

import android.app.Activity;
import android.support.annotation.Nullable;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.ui.VideoControllerView;

public class FireTvMediaController extends AbstractPlugin {

    /**
     * The tag is how a controller from an earlier run is found again in the view tree.
     */
    private static final String VIDEO_CONTROLLER_TAG = "FireTvMediaControllerViewTag";

    private final PlayerFragment fragment;
    private final Activity activity;
    private VideoControllerView videoControllerView;

    private FireTvMediaController(Builder builder) {
        this.activity = builder.activity;
        this.fragment = builder.fragment;
    }

    public VideoControllerView getVideoControllerView() {
        return videoControllerView;
    }

    @Override
    public void execute(@Nullable VideoPlayer videoSequencePlayer, CutlistController cutlistController, State state) {
        // The result is null when no view in the root carries the tag, for example on the first
        // run.
        videoControllerView = (VideoControllerView) fragment.getPlayerViewFragment().getVideoRootView().findViewWithTag(VIDEO_CONTROLLER_TAG);
        if (videoControllerView == null) {
            initializeMediaControls(videoSequencePlayer);
        }

        // Hiding before re-anchoring and showing again lets repeated runs move the controller to
        // the current root view.
        videoControllerView.hide();
        videoControllerView.setAnchorView(fragment.getPlayerViewFragment().getVideoRootView());
        videoControllerView.show();
    }

    /**
     * A null player leaves the controller without a media player, so its controls are not bound to
     * any playback.
     */
    protected void initializeMediaControls(VideoPlayer videoSequencePlayer) {
        videoControllerView = new VideoControllerView(activity);
        videoControllerView.setTag(VIDEO_CONTROLLER_TAG);
        if (videoSequencePlayer != null) {
            videoControllerView.setMediaPlayer(videoSequencePlayer.getPlayerControl());
        }
    }

    public static class Builder {
        private PlayerFragment fragment;
        private Activity activity;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public FireTvMediaController build() {
            return new FireTvMediaController(this);
        }

        /**
         * Kept as an alias that forwards to setFragment.
         */
        @Deprecated
        public Builder setExcaliburFragment(PlayerFragment excaliburFragment) {
            return setFragment(excaliburFragment);
        }

        public Builder setFragment(PlayerFragment excaliburFragment) {
            this.fragment = excaliburFragment;
            return this;
        }
    }
}
