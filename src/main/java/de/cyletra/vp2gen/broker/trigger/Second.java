/*
 * Matches when the player's current position, cut to a whole number, equals one of the values
 * passed to anyOf. A null state never matches.
 */
package de.cyletra.vp2gen.broker.trigger;

import de.cyletra.vp2gen.model.meta.State;

public class Second extends StateTrigger {

    private int[] selectedSeconds;

    public Second anyOf(int... seconds) {
        this.selectedSeconds = seconds;
        return this;
    }

    @Override
    public boolean match(State state) {
        if (state != null) {
            // The cast drops the fraction, so 12.9 counts as 12.
            int currentSeconds = (int) state.getPlayerState().getCurrentPosition();
            for (int seconds : selectedSeconds) {
                if (seconds == currentSeconds) {
                    return true;
                }
            }
        }
        return false;
    }
}
