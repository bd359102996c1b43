package com.seltato.clipfish.interfaces;

import com.seltato.clipfish.api.model.VideoItem;

/**
 * Host of the video lists: plays the item picked in a list, with the caller's IVW tag and AGOF code.
 */
public interface VideoItemListener {

    /**
     * The two codes identify the screen the video was started from.
     */
    void playVideo(VideoItem videoItem, String callerIvw, String callerAgof);
}
