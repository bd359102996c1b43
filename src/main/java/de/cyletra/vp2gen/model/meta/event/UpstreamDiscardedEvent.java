/*
 * Mutable event describing a discarded range by source id and media start and end times, all
 * written through setters after construction and zero until then. It holds the same three values
 * as LoadingStartedEvent, without the length, format, type or trigger.
 */
package de.cyletra.vp2gen.model.meta.event;

public class UpstreamDiscardedEvent extends PlayerEvent {
    /**
     * No order between the end and start times is checked; each setter stores its argument as
     * given.
     */
    private long mediaEndTimeMs;
    private long mediaStartTimeMs;
    private int sourceId;

    public long getMediaEndTimeMs() {
        return mediaEndTimeMs;
    }

    public void setMediaEndTimeMs(long mediaEndTimeMs) {
        this.mediaEndTimeMs = mediaEndTimeMs;
    }

    public long getMediaStartTimeMs() {
        return mediaStartTimeMs;
    }

    public void setMediaStartTimeMs(long mediaStartTimeMs) {
        this.mediaStartTimeMs = mediaStartTimeMs;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
