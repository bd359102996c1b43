package de.cyletra.vp2gen.model.meta.event;

/**
 * Base type for all player events. It has no state of its own.
 */
public class PlayerEvent {
    public PlayerEvent() {
    }
}
