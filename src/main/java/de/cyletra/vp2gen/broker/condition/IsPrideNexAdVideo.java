/*
 * A two-step test: first the base ad-video check, then the subtype check.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexAdVideo;

/**
 * Narrows IsAdVideo to the PridenexAdVideo subtype.
 */
public class IsPrideNexAdVideo extends IsAdVideo {

    @Override
    public boolean isMet(State state) {

        if (!super.isMet(state)) {

            return false;
        }

        // These getters cannot return null here, since super returning true means the player
        // state, the sequence and the video all exist.
        if (!(state.getPlayerState().getVideoSequence().getVideo() instanceof PridenexAdVideo)) {

            return false;
        }

        return true;
    }
}
