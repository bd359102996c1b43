/*
 * Abstraction over a video player. It takes a view, a state listener, an optional DRM scheme and
 * Widevine callback, and a video sequence. It is initialized (which may throw) and prepared with a
 * flag saying whether a preroll is playing. It reports its State, exposes a
 * MediaPlayerControl-style control, and is released at the end.
 */
package de.cyletra.vp2gen.core;

import android.view.View;

import de.cyletra.vp2gen.core.exo2.WidevineMediaDrmCallback;
import de.cyletra.vp2gen.interfaces.PlayerStateListener;
import de.cyletra.vp2gen.model.meta.Cutlist;
import de.cyletra.vp2gen.model.meta.State;

import java.util.UUID;

public interface VideoPlayer {

    void initialize() throws Exception;

    void release();

    void prepare(boolean isPrerollPlaying);

    void setVideoSequence(Cutlist.VideoSequence videoSequence);

    State getState();

    VideoPlayerControl getPlayerControl();

    void setView(View view);

    void setPlayerStateListener(PlayerStateListener playerStateListener);

    void setDrmProtectionScheme(UUID drmProtectionScheme);

    void isDrmProtected(boolean isDrmProtected);

    void setWidevineMediaDrmCallback(WidevineMediaDrmCallback widevineMediaDrmCallback);
}
