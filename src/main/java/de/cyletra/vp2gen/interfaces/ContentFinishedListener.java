/*
 * Single no-argument callback for when content playback has finished.
 */
package de.cyletra.vp2gen.interfaces;

public interface ContentFinishedListener {
    void onContentFinished();
}
