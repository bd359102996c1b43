/*
 * Single no-argument callback for when playback is blocked by region.
 */
package de.cyletra.vp2gen.interfaces;

public interface OnGeoblockedListener {

    void onGeoblocked();
}
