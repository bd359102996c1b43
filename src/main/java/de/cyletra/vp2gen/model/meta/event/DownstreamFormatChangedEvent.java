package de.cyletra.vp2gen.model.meta.event;

import com.google.android.exoplayer2.Format;

/**
 * Immutable. The format of the media that is handed downstream changed; the format may be null.
 */
public class DownstreamFormatChangedEvent extends PlayerEvent {
    /**
     * The ExoPlayer constants for the selection reason and the data type.
     */
    private final int trigger;
    private final int type;
    /**
     * May be C.TIME_UNSET when no media time applies.
     */
    private final long mediaTimeMs;
    /**
     * Null when no format is known.
     */
    private final Format format;

    public DownstreamFormatChangedEvent(int trigger, int type, long mediaTimeMs, Format format) {
        this.trigger = trigger;
        this.type = type;
        this.mediaTimeMs = mediaTimeMs;
        this.format = format;
    }

    public int getTrigger() {
        return trigger;
    }

    public int getType() {
        return type;
    }

    public long getMediaTimeMs() {
        return mediaTimeMs;
    }

    public Format getFormat() {
        return format;
    }
}
