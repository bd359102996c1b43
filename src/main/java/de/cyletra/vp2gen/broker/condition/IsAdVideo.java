/*
 * A condition that is met when the video of the current sequence is an AdVideo. A missing player
 * state, sequence or video yields false.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.meta.Cutlist;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;

public class IsAdVideo extends AbstractCondition {

    @Override
    public boolean isMet(State state) {

        boolean result = false;

        // state itself must be non-null, unlike in Paused and Playing.
        PlayerState playerState = state.getPlayerState();
        if(playerState == null) {
            return result;
        }

        Cutlist.VideoSequence activeMetaInfo = playerState.getVideoSequence();
        // Subclasses rely on this test passing before they cast the video to AdVideo.
        if(activeMetaInfo != null && activeMetaInfo.getVideo() != null
                && activeMetaInfo.getVideo() instanceof AdVideo) {

            result = true;
        }

        return result;
    }
}
