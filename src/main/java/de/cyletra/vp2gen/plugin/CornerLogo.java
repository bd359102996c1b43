package de.cyletra.vp2gen.plugin;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.util.Utils;

/**
 * A plugin which is used to show a static provided {@link DrawableRes drawable} with scale~fit, centered
 * at the mid of the {@link VideoPlayer} while the video is playing.
 * Required parameters are:
 * <ul>
 * <li>the target {@link PlayerFragment}</li>
 * <li>an application {@link Context} instance to retrieve system resources</li>
 * <li>the {@link DrawableRes drawable resourceId} that should be shown as logo</li>
 * </ul>
 */
public final class CornerLogo extends AbstractPlugin {

	private final Context context;
	private final @DrawableRes
	int resourceID;
	private final int viewId;
	private final PlayerFragment playerFragment;

	private ImageView cornerlogo;

	private CornerLogo(Builder builder) {
		this.context = builder.context;
		this.playerFragment = builder.fragment;
		this.resourceID = builder.drawable;
		this.viewId = Utils.generateViewId();
	}

	@Override
	public void execute(@Nullable VideoPlayer videoPlayer, CutlistController controller, State state) {
		final ViewGroup root = playerFragment.getPlayerViewFragment().getVideoRootView();
		if (videoPlayer != null && videoPlayer.getState() != null && videoPlayer.getState().getPlayerState().getVideoSequence() != null) {
			// first check if cornerlogo is already created
			if (cornerlogo == null) {
				cornerlogo = generateImageView();
				root.addView(cornerlogo);
			}
			// Only PLAYING and PAUSED change visibility; any other state keeps the current one.
			if (videoPlayer.getState() != null && videoPlayer.getState().getPlayerState().getState() == PlayerState.State.PLAYING) {
				cornerlogo.setVisibility(View.VISIBLE);
			}
			else if (videoPlayer.getState() != null && videoPlayer.getState().getPlayerState().getState() == PlayerState.State.PAUSED) {
				cornerlogo.setVisibility(View.GONE);
			}
		}
	}

	private ImageView generateImageView() {
		ImageView image = new AppCompatImageView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setId(viewId);
		image.setImageResource(resourceID);
		// Starts hidden so the logo only appears once a PLAYING state is seen.
		image.setVisibility(View.GONE);
		return image;
	}

	/**
	 * Builder for the {@link CornerLogo} plugin.
	 */
	public static class Builder {

		private final Context context;
		private @DrawableRes
		int drawable;
		private PlayerFragment fragment;

		/**
		 * Generates a new {@link CornerLogo.Builder builder}.
		 *
		 * @param context the Context
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the target {@link DrawableRes resource id}.
		 *
		 * @param resourceId the {@link DrawableRes resource id}
		 */
		public Builder setDrawable(@DrawableRes int resourceId) {
			this.drawable = resourceId;
			return this;
		}

		/**
		 * Builds the {@link CornerLogo} plugin instance.
		 */
		public CornerLogo build() {
			return new CornerLogo(this);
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
