/*
 * PlayerEvent subclass with no fields; its only constructor takes no arguments and does nothing.
 */
package de.cyletra.vp2gen.model.meta.event;

public class TickEvent extends PlayerEvent {
    public TickEvent() {
    }
}
