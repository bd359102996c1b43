/*
 * A condition that is met when the player state reports PLAYING. A null state or a null player
 * state counts as not met.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;

public class Playing extends AbstractCondition {

    public Playing() {

    }

    @Override
    public boolean isMet(State state) {

        if(state == null) {
            return false;
        }

        PlayerState playerState = state.getPlayerState();
        if(playerState == null) {
            return false;
        }

        // Calling equals on the constant means a null inner state does not throw and counts as not
        // playing.
        if(!PlayerState.State.PLAYING.equals(playerState.getState())) {
            return false;
        }

        return true;
    }
}
