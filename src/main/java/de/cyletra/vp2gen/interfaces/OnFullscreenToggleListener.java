/*
 * Pair of callbacks, one for entering and one for leaving fullscreen.
 */
package de.cyletra.vp2gen.interfaces;

public interface OnFullscreenToggleListener {
    void onFullscreenEnabled();
    void onFullscreenDisabled();
}
