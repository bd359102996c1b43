/*
 * Immutable PlayerError carrying three buffer measurements captured at construction: a buffer
 * size, that size in milliseconds and the time since the last feed. It passes no description to
 * the superclass and calls setVisible(false), the only error type in this package that does so.
 */
package de.cyletra.vp2gen.model.meta.error;

import de.cyletra.vp2gen.model.meta.PlayerError;

public class AudioTrackUnderrunError extends PlayerError{
    private final int bufferSize;
    private final long bufferSizeMs;
    private final long elapsedSinceLastFeedMs;

    /**
     * The no-argument superclass constructor runs implicitly here, since this constructor takes no
     * description; the final fields have no setters, so values fixed here never change.
     */
    public AudioTrackUnderrunError(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        this.bufferSize = bufferSize;
        this.bufferSizeMs = bufferSizeMs;
        this.elapsedSinceLastFeedMs = elapsedSinceLastFeedMs;

        setVisible(false);
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public long getBufferSizeMs() {
        return bufferSizeMs;
    }

    public long getElapsedSinceLastFeedMs() {
        return elapsedSinceLastFeedMs;
    }

    /**
     * Renders all three fields in brace form, for example AudioTrackUnderrunError{bufferSize=4096,
     * bufferSizeMs=50, elapsedSinceLastFeedMs=120}.
     */
    @Override
    public String toString() {
        return "AudioTrackUnderrunError{" +
                "bufferSize=" + bufferSize +
                ", bufferSizeMs=" + bufferSizeMs +
                ", elapsedSinceLastFeedMs=" + elapsedSinceLastFeedMs +
                '}';
    }
}
