/*
 * Mutable record of a finished load, filled field by field through setters after the implicit
 * no-argument constructor. It holds the same source id, type, trigger, Format and media start and
 * end times as LoadingStartedEvent, plus a byte count, a realtime timestamp and a load duration.
 * Numeric fields read as zero and format as null until set.
 */
package de.cyletra.vp2gen.model.meta.event;

import com.google.android.exoplayer2.Format;

public class LoadingCompletedEvent extends PlayerEvent {
    private int sourceId;
    private long bytesLoaded;
    /**
     * type and trigger are plain ints with no range check, so any value set is returned unchanged
     * by its getter.
     */
    private int type;
    private int trigger;
    /**
     * Holds the ExoPlayer Format reference exactly as passed to setFormat; this class makes no
     * copy of it.
     */
    private Format format;
    private long mediaStartTimeMs;
    private long mediaEndTimeMs;
    private long elapsedRealtimeMs;
    /**
     * Independent of elapsedRealtimeMs and of the media start and end times; nothing here derives
     * one value from another.
     */
    private long loadDurationMs;

    /**
     * getSource, not getSourceId, is the accessor that returns the value stored here.
     */
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSource() {
        return sourceId;
    }

    public long getBytesLoaded() {
        return bytesLoaded;
    }

    public void setBytesLoaded(long bytesLoaded) {
        this.bytesLoaded = bytesLoaded;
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

    public long getElapsedRealtimeMs() {
        return elapsedRealtimeMs;
    }

    public void setElapsedRealtimeMs(long elapsedRealtimeMs) {
        this.elapsedRealtimeMs = elapsedRealtimeMs;
    }

    public long getLoadDurationMs() {
        return loadDurationMs;
    }

    public void setLoadDurationMs(long loadDurationMs) {
        this.loadDurationMs = loadDurationMs;
    }
}
