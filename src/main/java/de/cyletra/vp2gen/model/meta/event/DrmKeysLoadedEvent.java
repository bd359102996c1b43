/*
 * PlayerEvent subclass with no fields; construction takes no arguments.
 */
package de.cyletra.vp2gen.model.meta.event;

public class DrmKeysLoadedEvent extends PlayerEvent {
    public DrmKeysLoadedEvent() {
    }
}
