/*
 * Immutable event that keeps the ExoPlayer Format given at construction and returns that same
 * reference from getFormat; a null argument is stored and returned as null.
 */
package de.cyletra.vp2gen.model.meta.event;

import com.google.android.exoplayer2.Format;

public class VideoInputFormatChanged extends PlayerEvent {
    private final Format format;

    public VideoInputFormatChanged(Format format) {
        this.format = format;
    }

    public Format getFormat() {
        return format;
    }
}
