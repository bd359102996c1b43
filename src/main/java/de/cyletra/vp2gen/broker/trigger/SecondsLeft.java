/*
 * Matches when the seconds left in the current video (duration minus the truncated position) equal
 * an anyOf value or fall below the lessThan bound.
 */
package de.cyletra.vp2gen.broker.trigger;

import de.cyletra.vp2gen.model.meta.State;

public class SecondsLeft extends StateTrigger {

    private int[] selectedSeconds;
    private int lessThan;

    public SecondsLeft anyOf(int... seconds) {
        this.selectedSeconds = seconds;
        return this;
    }

    public SecondsLeft lessThan(int seconds) {
        this.lessThan = seconds;
        return this;
    }

    @Override
    public boolean match(State state) {
        if (state != null && state.getPlayerState().getVideoSequence() != null
                && state.getPlayerState().getVideoSequence().getVideo() != null) {
            int duration = state.getPlayerState().getVideoSequence().getVideo().getDuration();
            int currentSeconds = (int) state.getPlayerState().getCurrentPosition();
            // anyOf is optional here, so a null selection skips straight to the lessThan test.
            if (selectedSeconds != null) {
                for (int seconds : selectedSeconds) {
                    if (seconds == duration - currentSeconds) {
                        return true;
                    }
                }
            }
            // This is reached when no anyOf value matched. lessThan defaults to 0, so without it
            // only a negative remainder matches. Duration 100 at position 95 leaves 5, which
            // satisfies lessThan(10).
            return (duration - currentSeconds) < lessThan;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any object whose class SecondsLeft can be assigned to, meaning SecondsLeft or a
        // supertype. Otherwise it falls back to Trigger's class-name comparison.
        return (obj != null && obj.getClass().isAssignableFrom(SecondsLeft.class))
                || super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
