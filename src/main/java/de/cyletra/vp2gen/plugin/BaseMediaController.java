package de.cyletra.vp2gen.plugin;

import android.app.Activity;
import android.support.annotation.Nullable;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.ui.VideoControllerView;

/**
 * A plugin which is used to include a base {@link VideoControllerView} to the video player.
 * Required parameters are:
 * <ul>
 * <li>the target {@link PlayerFragment}</li>
 * <li>an {@link Activity} instance used to create the controller view</li>
 * </ul>
 */
public class BaseMediaController extends AbstractPlugin {

    private static final String VIDEO_CONTROLLER_TAG = "VideoControllerViewTag";
	private final Activity activity;
    private final PlayerFragment fragment;

    private VideoControllerView videoControllerView;

    private BaseMediaController(Builder builder) {
		this.activity = builder.activity;
        this.fragment = builder.fragment;
	}

	@Override
	public void execute(@Nullable VideoPlayer videoPlayer, CutlistController controller, State state) {
        // Finds a controller left by an earlier call through its tag, so only one is created per
        // root view.
        videoControllerView = fragment.getPlayerViewFragment().getVideoRootView().findViewWithTag(VIDEO_CONTROLLER_TAG);
        if (videoControllerView == null) {
            // The player control of a given player is attached to the new controller.
            initializeMediaControls(videoPlayer);
        }
        // Hidden before re-anchoring so show attaches it to the current root view.
        videoControllerView.hide();
        videoControllerView.setAnchorView(fragment.getPlayerViewFragment().getVideoRootView());
        videoControllerView.show();
	}

    protected void initializeMediaControls(VideoPlayer videoPlayer) {
        this.videoControllerView = new VideoControllerView(activity);
        this.videoControllerView.setTag(VIDEO_CONTROLLER_TAG);
        if (videoPlayer != null) {
            this.videoControllerView.setMediaPlayer(videoPlayer.getPlayerControl());
        }
    }

    public static class Builder {

		private Activity activity;
        private PlayerFragment fragment;

        public Builder setActivity(Activity activity) {
			this.activity = activity;
			return this;
		}

        public BaseMediaController build() {
			return new BaseMediaController(this);
		}

        @Deprecated
		public Builder setExcaliburFragment(PlayerFragment fragment) {
			return setFragment(fragment);
		}

		public Builder setFragment(PlayerFragment fragment) {
			this.fragment = fragment;
			return this;
		}
	}
}
