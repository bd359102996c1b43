/*
 * Holds one Cutlist and decides which video sequence plays next and what to drop when one ends.
 * Callers add preroll, midroll and postroll ads and the content video, then ask
 * getNextVideoSequence what to play. They report each end through videoFinished, which removes or
 * advances the finished entry so the next query moves on. clear empties the whole cutlist.
 */
package de.cyletra.vp2gen.core;

import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.model.meta.Cutlist;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexAdVideo;

public class CutlistController {

    private final Cutlist cutlist;

    public CutlistController() {
        this.cutlist = new Cutlist();
    }

    public void setContentVideo(ContentVideo content) {
        this.cutlist.setContentVideo(content);
    }

    public int getPrerollDuration() {
        return cutlist.getPrerollDuration();
    }

    public int getMidrollDuration() {
        return cutlist.getMidrollDuration();
    }

    public int getPostrollDuration() {
        return cutlist.getPostrollDuration();
    }

    public int getPrerollOffsetDuration() {
        return cutlist.getPrerollOffsetDuration();
    }

    public int getMidrollOffsetDuration() {
        return cutlist.getMidrollOffsetDuration();
    }

    /**
     * Priority is preroll, then midroll, then content, then postroll, and the first non-null
     * sequence wins. A postroll is returned only when all three before it yield nothing.
     */
    public Cutlist.VideoSequence getNextVideoSequence() {
        Cutlist.VideoSequence videoSequence = cutlist.getPreroll();
        if (videoSequence == null) {
            videoSequence = cutlist.getMidroll();
        }
        if (videoSequence == null) {
            videoSequence = getContentVideoSequence();
        }
        return videoSequence != null ? videoSequence : cutlist.getPostroll();
    }

    public Cutlist.VideoSequence getContentVideoSequence() {
        return cutlist.getContent();
    }

    public void videoFinished(State state) {
        Cutlist.VideoSequence videoSequence = state.getPlayerState().getVideoSequence();
        AbstractVideo video = videoSequence.getVideo();
        // Ads are handled by type: prerolls and postrolls are removed by their sequence, while a
        // finished midroll is reported to the cutlist through midrollFinished.
        if (video instanceof AdVideo) {
            AdVideo adVideo = (AdVideo) video;
            switch (adVideo.getAdType()) {
                case PREROLL:
                    cutlist.removePreroll(videoSequence);
                    break;
                case MIDROLL:
                    cutlist.midrollFinished();
                    break;
                case POSTROLL:
                    cutlist.removePostroll(videoSequence);
                    break;
                default:
                    break;
            }
        } else if (video instanceof ContentVideo) {
            // Content is cleared only if it stopped within 3 of its duration, for example position
            // 57 of 60. An earlier stop keeps it, so the next query returns it again.
            if (video.getPosition() >= video.getDuration() - 3) {
                cutlist.clearContent();
            }
        }
    }

    public void addPreroll(AdVideo preroll) {
        this.cutlist.addPreroll(preroll);
    }

    public void addMidroll(AdVideo adVideo, int adIndex) {
        this.cutlist.addMidroll(adVideo, adIndex);
    }

    public void addPostroll(PridenexAdVideo postroll) {
        this.cutlist.addPostroll(postroll);
    }

    public void clear() {
        this.cutlist.clearAll();
    }
}
