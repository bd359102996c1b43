/*
 * Matches once the current video's position has reached a configured percentage of its duration. A
 * missing state, player state, sequence or video gives no match.
 */
package de.cyletra.vp2gen.broker.trigger;

import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.meta.Cutlist;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;

public class Percent extends StateTrigger {

    /**
     * Sentinel meaning atLeast was never called, in which case match returns false.
     */
    private static final int UNDEFINED = -1;

    private int atLeast = UNDEFINED;

    public Trigger atLeast(int percent) {
        this.atLeast = percent;
        return this;
    }

    @Override
    public boolean match(State state) {
        if (state == null) {
            return false;
        }

        PlayerState playerState = state.getPlayerState();

        if (playerState == null) {
            return false;
        }

        Cutlist.VideoSequence videoSequence = playerState.getVideoSequence();

        if (videoSequence == null) {
            return false;
        }

        AbstractVideo video = videoSequence.getVideo();

        if (video == null) {
            return false;
        }

        int position = video.getPosition();

        int duration = video.getDuration();

        // A duration of zero or less is skipped, so the division in checkAtLeast is never by zero.
        if (atLeast != UNDEFINED && duration > 0) {
            return checkAtLeast(position, duration);
        }
        return false;
    }

    private boolean checkAtLeast(float position, float duration) {
        // Float parameters keep integer division from truncating the ratio: position 45 of
        // duration 60 gives 75.0, which satisfies atLeast(75).
        return position / duration * 100.0F >= atLeast;
    }
}
