package de.cyletra.vp2gen.plugin;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.util.Utils;

/**
 * A Plugin which shows the remaining time of the current {@link AdVideo ad} in the bottom corner of the video,
 * on top of a provided {@link DrawableRes resource id} as background.
 * Required parameters are:
 * <ul>
 * <li>the target {@link PlayerFragment}</li>
 * <li>an application {@link Context} instance to retrieve system resources</li>
 * <li>the {@link DrawableRes drawable resourceId} that should be used as background of the countdown</li>
 * </ul>
 */
public class AdCountdown extends AbstractPlugin {

	private final Context context;
	private final @DrawableRes int resourceID;
	private final int viewId;
	private final PlayerFragment playerFragment;

	private AbstractVideo video;
	private AppCompatTextView countdownTextView;

	private AdCountdown(Builder builder) {
		this.context = builder.context;
		this.playerFragment = builder.fragment;
		this.resourceID = builder.drawable;
		this.viewId = Utils.generateViewId();
	}

	@Override
	public void execute(@Nullable VideoPlayer videoPlayer, CutlistController controller, State state) {
		final ViewGroup root = playerFragment.getPlayerViewFragment().getVideoRootView();
		final View child = root.findViewById(viewId);
		// The video is only refreshed when a sequence exists; otherwise the last seen video is
		// kept and reused below.
		if (videoPlayer != null && videoPlayer.getState().getPlayerState().getVideoSequence() != null) {
			video = videoPlayer.getState().getPlayerState().getVideoSequence().getVideo();
		}
		// Stays null until a player with a sequence has been seen once, so earlier calls do
		// nothing.
		if (video != null) {
			if (video instanceof AdVideo) {
				// The view already exists, so only the displayed remaining time is updated.
				if (child != null) {
                    tick(state);
                    return;
                }
				root.addView(generateCountdownView());
                // Ticked right after adding so the view, created hidden, is shown with a value in
                // the same call.
                tick(state);
			} else {
				root.removeView(child);
			}
		}
	}

	private View generateCountdownView() {
        countdownTextView = new AppCompatTextView(context);

        // Fixed 80 x 80 size and 20 margins are raw pixels, not dp, so the size on screen depends
        // on display density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                80,
                80);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.bottomMargin = 20;
        params.rightMargin = 20;
        countdownTextView.setLayoutParams(params);
		countdownTextView.setBackgroundResource(resourceID);
        countdownTextView.setTextColor(Color.BLACK);
        countdownTextView.setGravity(Gravity.CENTER);
        // Hidden until tick confirms an ad is playing, so no empty badge is shown.
        countdownTextView.setVisibility(View.GONE);
        countdownTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		countdownTextView.setId(viewId);
        return countdownTextView;
	}

    private void tick(State state) {
        if (state == null) {
            return;
        }
        // Reads the video from the passed state, not the player, so the two can differ.
        AbstractVideo videoSequenceItem = state.getPlayerState().getVideoSequence().getVideo();
        if (!(videoSequenceItem instanceof AdVideo)) {
            if (countdownTextView != null) {
                countdownTextView.setVisibility(View.GONE);
            }
        } else {
            // Truncating cast; e.g. duration 30.0 and position 12.6 shows 17. Both values are
            // taken to be in seconds as the name says.
            int timeToNextVideoInSeconds = (int)(videoSequenceItem.getDuration() - state.getPlayerState().getCurrentPosition());
            if (countdownTextView != null) {
                countdownTextView.setVisibility(View.VISIBLE);
                countdownTextView.setText(String.valueOf(timeToNextVideoInSeconds));
            }
        }
    }

    /**
     * Builder for the {@link AdCountdown} plugin.
     */
    public static class Builder {

		private final Context context;
		private @DrawableRes int drawable;
		private PlayerFragment fragment;

		/**
         * Generates a new {@link AdCountdown.Builder builder}.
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
         * Builds the {@link AdCountdown} plugin instance.
         **/
		public AdCountdown build() {
			return new AdCountdown(this);
		}

		public Builder setFragment(PlayerFragment fragment) {
		    this.fragment = fragment;
		    return this;
        }
	}
}
