/*
 * Mutable record of a decoder initialization holding a decoder name, a realtime timestamp and an
 * initialization duration, each set through its setter after construction. Before its setter runs,
 * decoderName reads as null and the two numbers as zero.
 */
package de.cyletra.vp2gen.model.meta.event;

public class DecoderInitializedEvent extends PlayerEvent {
    private String decoderName;
    /**
     * Read and written only through the paired getter and setter, with no validation, so negative
     * values pass through unchanged.
     */
    private long elapsedRealtimeMs;
    private long initializedDuraitonMs;

    public String getDecoderName() {
        return decoderName;
    }

    public void setDecoderName(String decoderName) {
        this.decoderName = decoderName;
    }

    public long getElapsedRealtimeMs() {
        return elapsedRealtimeMs;
    }

    public void setElapsedRealtimeMs(long elapsedRealtimeMs) {
        this.elapsedRealtimeMs = elapsedRealtimeMs;
    }

    public long getInitializedDuraitonMs() {
        return initializedDuraitonMs;
    }

    public void setInitializedDuraitonMs(long initializedDuraitonMs) {
        this.initializedDuraitonMs = initializedDuraitonMs;
    }
}
