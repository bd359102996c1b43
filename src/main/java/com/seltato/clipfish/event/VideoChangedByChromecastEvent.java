/*
 * Event object for a video change from the Chromecast side, exposing a video through getVideo.
 */
package com.seltato.clipfish.event;

import com.seltato.clipfish.api.model.VideoItem;

public class VideoChangedByChromecastEvent {
  private VideoItem video;

  public VideoChangedByChromecastEvent() {
  }

  public VideoItem getVideo() {
    return video;
  }
}
