/*
 * Plugin that forwards execute to a callback only when the player, the state, the player state,
 * the video sequence and that sequence's video are all present; otherwise execute does nothing.
 * The callback is supplied through the Builder.
 */
package de.cyletra.vp2gen.plugin.ad.pridenex;

import android.support.annotation.Nullable;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.Cutlist;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;

public class SurfaceClick extends AbstractPlugin {

    /**
     * Set from the builder; setCallback must be called before build, since execute invokes it
     * without a null check.
     */
    private AdVideoClickedListener listener;

    private SurfaceClick() {
    }

    public SurfaceClick(Builder b) {
        listener = b.callback;
    }

    @Override
    public void execute(@Nullable VideoPlayer player, CutlistController cutlistController, State state) {
        // Each guard below exits quietly, so the callback sees only a state with a current video.
        if (player == null) return;
        if (state == null) return;

        PlayerState playerState = state.getPlayerState();
        if (playerState == null) return;

        Cutlist.VideoSequence videoSequence = playerState.getVideoSequence();
        if (videoSequence == null) return;

        if (videoSequence.getVideo() == null) return;

        listener.onAdVideoClicked(player, cutlistController, state);
    }

    public static class Builder {
        private AdVideoClickedListener callback;

        public Builder setCallback(AdVideoClickedListener listener) {
            this.callback = listener;

            return this;
        }

        /**
         * Hands the builder to the public constructor, which copies only the callback.
         */
        public SurfaceClick build() {
           return new SurfaceClick(this);
        }
    }

    /**
     * Receives the same player, controller and state that execute was given.
     */
    public interface AdVideoClickedListener {
        void onAdVideoClicked(@Nullable VideoPlayer videoPlayer, CutlistController cutlistController, State state);
    }
}
