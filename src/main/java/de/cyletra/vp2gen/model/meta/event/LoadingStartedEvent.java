/*
 * Mutable record of a load that has begun: source id, length, type, trigger, Format and media
 * start and end times, each written through its setter after construction. Unlike
 * LoadingCompletedEvent it has no byte count or timing fields, and its source accessor is named
 * getSourceId. Numeric fields read as zero and format as null until set.
 */
package de.cyletra.vp2gen.model.meta.event;

import com.google.android.exoplayer2.Format;

public class LoadingStartedEvent extends PlayerEvent {
    private int sourceId;
    private long length;
    private int type;
    private int trigger;
    private Format format;
    private long mediaStartTimeMs;
    /**
     * Nothing enforces mediaStartTimeMs <= mediaEndTimeMs; both setters store their argument as
     * given.
     */
    private long mediaEndTimeMs;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public long getMediaStartTimeMs() {
        return mediaStartTimeMs;
    }

    public void setMediaStartTimeMs(long mediaStartTimeMs) {
        this.mediaStartTimeMs = mediaStartTimeMs;
    }

    public long getMediaEndTimeMs() {
        return mediaEndTimeMs;
    }

    public void setMediaEndTimeMs(long mediaEndTimeMs) {
        this.mediaEndTimeMs = mediaEndTimeMs;
    }
}
