/*
 * A creative that plays media, adding media files and a click-through URI; getMediaFiles returns a
 * read-only view.
 */
package se.pridenex.kit.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LinearCreative extends Creative {
    private List<MediaFile> mediaFiles = new ArrayList<MediaFile>();
    private String clickThroughUri;

    public String getClickThroughUri() {
        return this.clickThroughUri;
    }

    public List<MediaFile> getMediaFiles() {
        return Collections.unmodifiableList(this.mediaFiles);
    }
}
