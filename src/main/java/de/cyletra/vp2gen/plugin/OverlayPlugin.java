/*
 * Shows a full-size image over the player's video root view and removes it after a set number of
 * seconds. execute adds the view unless one with this instance's generated id is already present,
 * then schedules its removal on a Handler. The removal runs on the UI thread through the
 * fragment's activity and is skipped if the fragment has no activity by then. The Builder supplies
 * the context, drawable, duration and fragment.
 */
package de.cyletra.vp2gen.plugin;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.util.Utils;

/**
 * Creates an overlay on top of the player and removes it after n seconds
 */
public class OverlayPlugin extends AbstractPlugin {
    private final Context context;
    private final int drawable;
    private final int duration;
    private final PlayerFragment fragment;
    private final int viewId;

    private OverlayPlugin(Builder builder) {
        this.drawable = builder.drawable;
        this.context = builder.context;
        this.duration = builder.duration;
        this.fragment = builder.fragment;
        // One id per plugin instance lets execute find its own overlay and avoid stacking a second
        // copy while the first is shown.
        this.viewId = Utils.generateViewId();
    }

    @Override
    public void execute(@Nullable VideoPlayer videoPlayer, CutlistController cutlistController, State state) {
        // Needs a fragment set on the builder; build does not check for it.
        final ViewGroup videoRootView = fragment.getPlayerViewFragment().getVideoRootView();
        if (videoRootView.findViewById(this.viewId) != null) {
            return;
        }

        final View finalImageView = generateImageView();
        videoRootView.addView(finalImageView);

        // new Handler() binds to the calling thread's Looper, so execute must run on a thread that
        // has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is gone when the delay ends, the view stays in the root view.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoRootView.removeView(finalImageView);
                        }
                    });
                }
            }
        }, this.duration * 1000L);
    }

    /**
     * MATCH_PARENT in both directions makes the image cover the whole root view.
     */
    private View generateImageView() {
        AppCompatImageView view = new AppCompatImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setLayoutParams(params);
        view.setId(this.viewId);
        view.setImageResource(this.drawable);
        return view;
    }

    public static class Builder {
        private final Context context;
        private int drawable;
        private int duration;
        private PlayerFragment fragment;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDrawable(@DrawableRes int resId) {
            this.drawable = resId;
            return this;
        }

        public OverlayPlugin build() {
            return new OverlayPlugin(this);
        }

        /**
         * Seconds the overlay stays visible; the value is not checked.
         */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Same as {@link #setFragment(PlayerFragment)}.
         */
        public Builder setExcaliburFragment(PlayerFragment fragment) {
            return setFragment(fragment);
        }

        public Builder setFragment(PlayerFragment fragment) {
            this.fragment = fragment;
            return this;
        }
    }
}
