/*
 * Event object for a video change made by the user, carrying the chosen video.
 */
package com.seltato.clipfish.event;

import com.seltato.clipfish.api.model.VideoItem;

public class VideoChangedByUserEvent {
  private final VideoItem video;

  public VideoChangedByUserEvent(VideoItem video) {
    this.video = video;
  }

  public VideoItem getVideo() {
    return video;
  }
}
