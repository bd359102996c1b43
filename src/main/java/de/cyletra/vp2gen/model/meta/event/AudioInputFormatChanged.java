/*
 * PlayerEvent subclass with no fields whose constructor takes an ExoPlayer Format.
 */
package de.cyletra.vp2gen.model.meta.event;

import com.google.android.exoplayer2.Format;

public class AudioInputFormatChanged extends PlayerEvent {
    public AudioInputFormatChanged(Format format) {
    }
}
