/*
 * Event holding one int player state, read through getState and fixed once constructed, since
 * there is no setter.
 */
package de.cyletra.vp2gen.model.meta.event;

public class PlayerStateChangedEvent extends PlayerEvent {
    private int state;

    public PlayerStateChangedEvent(int state) {
        this.state = state;
    }

    /**
     * Leaves state at Java's default of 0.
     */
    public PlayerStateChangedEvent() {

    }

    public int getState() {
        return state;
    }
}
