/*
 * PlayerEvent subclass with no fields; its constructor takes a single int session id.
 */
package de.cyletra.vp2gen.model.meta.event;

public class AudioSessionIdChanged extends PlayerEvent {
    public AudioSessionIdChanged(int audioSessionId) {
    }
}
