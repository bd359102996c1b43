/*
 * A condition that is met when the video of the player's current sequence is a ContentVideo.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.model.meta.Cutlist;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;

public class Content extends AbstractCondition {

    public Content() {

    }

    @Override
    public boolean isMet(State state) {

        boolean result = false;

        // state itself must not be null here, unlike in Paused and Playing. A missing player state
        // or sequence counts as not met.
        PlayerState playerState = state.getPlayerState();
        if(playerState == null) {
            return result;
        }

        Cutlist.VideoSequence activeMetaInfo = playerState.getVideoSequence();
        if(activeMetaInfo == null) {
            return result;
        }

        AbstractVideo video = activeMetaInfo.getVideo();
        // instanceof already yields false for null, so the null test does not change the result.
        if(video != null && video instanceof ContentVideo) {
            result = true;
        }
        return result;
    }
}
