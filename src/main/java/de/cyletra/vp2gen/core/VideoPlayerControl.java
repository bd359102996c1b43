package de.cyletra.vp2gen.core;

import android.widget.MediaController;

/**
 * The interface/abstraction to control and read the data of the player instance.
 * <p>
 * Currently the implementation from the android framework is used (MediaController.MediaPlayerControl).
 */
public interface VideoPlayerControl extends MediaController.MediaPlayerControl {

}
