/*
 * PlayerEvent subclass with no fields, constructed from ExoPlayer DecoderCounters.
 */
package de.cyletra.vp2gen.model.meta.event;

import com.google.android.exoplayer2.decoder.DecoderCounters;

public class VideoEnabled extends PlayerEvent {
    public VideoEnabled(DecoderCounters counters) {
    }
}
