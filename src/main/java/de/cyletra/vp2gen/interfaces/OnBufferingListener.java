/*
 * Single callback that reports buffering state as one boolean flag.
 */
package de.cyletra.vp2gen.interfaces;

public interface OnBufferingListener {
    void onBuffering(boolean bufferState);
}
