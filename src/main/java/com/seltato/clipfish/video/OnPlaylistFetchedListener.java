package com.seltato.clipfish.video;

import com.seltato.clipfish.api.model.VideoItem;

import java.util.List;

/**
 * Receives the playlist once its recommendations are loaded.
 */
public interface OnPlaylistFetchedListener {

    /**
     * Called once the recommendations are in. The list holds the fetched playlist items.
     */
    void onPlaylistFetched(List<VideoItem> items);
}
