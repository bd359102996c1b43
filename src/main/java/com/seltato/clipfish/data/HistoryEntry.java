/*
 * Pairs a video ID with a progress value; HistoryHelper stores a list of these as JSON, one per
 * video.
 */
package com.seltato.clipfish.data;

public class HistoryEntry {
    private int videoID;
    private int progress;

    public HistoryEntry(int videoID, int progress) {
        this.videoID = videoID;
        this.progress = progress;
    }

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
