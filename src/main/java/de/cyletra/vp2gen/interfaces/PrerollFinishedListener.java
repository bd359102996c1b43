/*
 * Single no-argument callback for when preroll playback has finished.
 */
package de.cyletra.vp2gen.interfaces;

public interface PrerollFinishedListener {
    void onPrerollFinished();
}
