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
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexAdVideo;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.util.Utils;

/**
 * A Plugin which is used to show a provided {@link DrawableRes resource id} with scale~fit, centered at video only if the current video is an {@link PridenexAdVideo ad}.
 * Required parameters are:
 * <ul>
 * <li>the target {@link PlayerFragment}</li>
 * <li>an application {@link Context} instance to retrieve system resources</li>
 * <li>the {@link DrawableRes drawable resourceId} that should be shown as logo</li>
 * </ul>
 */
public class AdCornerLogo extends AbstractPlugin {

	private final Context context;
	private final @DrawableRes int resourceID;
	private final int viewId;
	private final PlayerFragment playerFragment;

	private AdCornerLogo(Builder builder) {
		this.context = builder.context;
		this.playerFragment = builder.fragment;
		this.resourceID = builder.drawable;
		// The id is generated once per plugin instance, so repeated execute calls can find the
		// view added earlier by that id.
		this.viewId = Utils.generateViewId();
	}

	@Override
	public void execute(@Nullable VideoPlayer videoPlayer, CutlistController controller, State state) {
		final ViewGroup root = playerFragment.getPlayerViewFragment().getVideoRootView();
		// Looked up on every call; a non-null child means the logo from an earlier call is still
		// attached.
		final View child = root.findViewById(viewId);
		// With no player nothing changes, so a logo added earlier stays until a later call sees a
		// non-ad video.
		if (videoPlayer != null && videoPlayer.getState().getPlayerState().getVideoSequence() != null) {
			if (videoPlayer.getState().getPlayerState().getVideoSequence().getVideo() instanceof PridenexAdVideo) {
				// Already showing for this ad, so adding again would stack a second logo.
				if (child != null) {
                    return;
                }
				root.addView(generateImageView());
			} else {
				// Called even when child is null, when no logo was added for the previous video.
				root.removeView(child);
			}
		}
	}

	private View generateImageView() {
		AppCompatImageView image = new AppCompatImageView(context);
        // Full width with wrapped height; together with FIT_CENTER the drawable is scaled to the
        // width and centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
		image.setLayoutParams(params);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setId(viewId);
		image.setImageResource(resourceID);
		return image;
	}

	/**
     * Builder for the {@link AdCornerLogo} plugin.
     */
	@SuppressWarnings("all")
    public static class Builder {

		private final Context context;
		private @DrawableRes int drawable;
		private PlayerFragment fragment;

		/**
         * Generates a new {@link AdCornerLogo.Builder builder}.
         * @param context the Context
         **/
		public Builder(Context context) {
			this.context = context;
		}

		/**
         * Set the target {@link DrawableRes resource id}.
         * @param resourceId the {@link DrawableRes resource id}
         */
		public Builder setDrawable(@DrawableRes int resourceId) {
			this.drawable = resourceId;
			return this;
		}

		/**
         * Builds the {@link AdCornerLogo} plugin instance.
         **/
		public AdCornerLogo build() {
			return new AdCornerLogo(this);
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
