/*
 * Mutable bandwidth sample holding an elapsed time, a byte count and a bitrate estimate, each
 * written through its setter after the implicit no-argument constructor runs; any field not yet
 * set reads as zero.
 */
package de.cyletra.vp2gen.model.meta.event;

public class BandwidthSampleEvent extends PlayerEvent {
    /**
     * Stored as int, unlike the two long fields, so setElapsedMs only accepts values within int
     * range.
     */
    private int elapsedMs;
    private long bytes;
    private long bitrateEstimate;

    public int getElapsedMs() {
        return elapsedMs;
    }

    public void setElapsedMs(int elapsedMs) {
        this.elapsedMs = elapsedMs;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public long getBitrateEstimate() {
        return bitrateEstimate;
    }

    public void setBitrateEstimate(long bitrateEstimate) {
        this.bitrateEstimate = bitrateEstimate;
    }
}
