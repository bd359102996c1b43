package com.seltato.clipfish.interfaces;

import com.seltato.clipfish.api.model.VideoItem;

/**
 * Activity that hosts the playlist and starts the video picked in it.
 */
public interface PlaylistActivity {

    /**
     * The trigger is a tracking start-type value; ExoPlayerActivity maps it back to the enum.
     */
    void startVideo(int trigger, VideoItem videoItem);
}
