/*
 * Narrows IsAdVideo to ad videos whose ad type is POSTROLL.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.meta.State;

public class IsPostroll extends IsAdVideo {
    @Override
    public boolean isMet(State state) {

        // Because && short-circuits, the cast and the chained getters run only after super has
        // found an AdVideo.
        return
                super.isMet(state) &&
                ((AdVideo)state.getPlayerState().getVideoSequence().getVideo()).getAdType().equals(
                        AdVideo.AdType.POSTROLL);
    }
}
