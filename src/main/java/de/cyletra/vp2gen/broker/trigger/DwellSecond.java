/*
 * Matches a state when the player's dwell time equals one of the seconds passed to anyOf,
 * replacing the position check inherited from Second. It keeps its own selectedSeconds, and anyOf
 * is overridden so chained calls return a DwellSecond.
 */
package de.cyletra.vp2gen.broker.trigger;

import de.cyletra.vp2gen.model.meta.State;

public class DwellSecond extends Second {

    private static final String TAG = DwellSecond.class.getSimpleName();

    private int[] selectedSeconds;

    @Override
    public DwellSecond anyOf(int... seconds) {
        this.selectedSeconds = seconds;
        return this;
    }

    @Override
    public boolean match(State state) {
        if (state != null) {
            int dwellSeconds = state.getPlayerState().getDwellTime();
            // Only exact equality counts, and a null state never matches.
            for (int seconds : selectedSeconds) {
                if (seconds == dwellSeconds) {
                    return true;
                }
            }
        }
        return false;
    }
}
