/*
 * PlayerEvent subclass with no fields; its constructor accepts a decoder name and two long timing
 * values.
 */
package de.cyletra.vp2gen.model.meta.event;

public class VideoDecoderInitialized extends PlayerEvent {
    public VideoDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
    }
}
