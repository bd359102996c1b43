/*
 * Reports one chosen ad event to a Pridenex tracker for the ad that is currently playing, each
 * time execute is called. Builder fixes the occurrence and the tracker. execute reads the video
 * from the player's current sequence and maps the occurrence to an event name. It sends that event
 * for the whole ad (impressions) or for the ad's first creative. Each ad is remembered in
 * trackedAds, so one instance fires its event at most once per ad.
 */
package de.cyletra.vp2gen.plugin.ad.pridenex;

import android.support.annotation.Nullable;
import android.util.Log;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;

import java.util.ArrayList;
import java.util.List;

import se.pridenex.kit.model.Ad;
import se.pridenex.kit.model.LinearCreative;
import se.pridenex.kit.tracker.Tracker;

public class PridenexTracker extends AbstractPlugin {
    private static final String TAG = "PridenexTracker";
    
    private static final String ERR_INVALID_OCCURRENCE = "The given occurrence is invalid";

    /**
     * The single event this instance reports, set from the builder.
     */
    private Occurrence occurrence;
    protected Tracker tracker;
    /**
     * List.contains relies on Ad equality, so an ad counted once is skipped on every later execute
     * call.
     */
    protected List<Ad> trackedAds = new ArrayList<>();

    private PridenexTracker() {
        tracker.setInfoListener((key, value) -> Log.e(TAG, key + "  -> " + value));
    }

    private PridenexTracker(Builder builder) {
        occurrence = builder.occurrence;
        tracker = builder.tracker;
    }

    @Override
    public void execute(@Nullable VideoPlayer player, CutlistController cutlistController, State state) {

        if (player == null) {
            return;
        }

        AbstractVideo abstractVideo = player.getState().getPlayerState().getVideoSequence().getVideo();
        // Content videos and other ad types are ignored; only Pridenex ads are tracked.
        if (abstractVideo instanceof PridenexAdVideo) {
            PridenexAdVideo pridenexAdVideo = (PridenexAdVideo) abstractVideo;
            Ad ad = pridenexAdVideo.getAd();

            if (!trackedAds.contains(ad)) {
                String eventName = mapPridenexEvent(occurrence);
                // Impressions are tracked against the ad itself; every other event is tracked
                // against the first creative.
                if (occurrence == Occurrence.IMPRESSION) {
                    tracker.trackAd(ad, eventName);
                } else if(ad.getCreatives().size() >= 1){
                    tracker.trackCreative((LinearCreative) ad.getCreatives().get(0), eventName);
                } else {
                    Log.d(TAG, "Don't track since pridenexAd.getCreatives().size() < 1");
                }
                // Recorded even when nothing was sent because the ad had no creative, so that ad
                // is not tried again.
                trackedAds.add(ad);
                Log.d(TAG, "Tracking " + ad.toString() + ": " + eventName);
            }
        }
    }

    /**
     * Translates an occurrence into the tracker's event name, e.g. FIRST_QUARTILE becomes
     * firstQuartile; a null occurrence makes the switch throw NullPointerException before the
     * default is reached.
     */
    private String mapPridenexEvent(Occurrence occurrence) {

        String eventName;

        switch (occurrence) {
            case IMPRESSION:
                eventName = "impression";
                break;
            case START:
                eventName = "start";
                break;
            case FIRST_QUARTILE:
                eventName = "firstQuartile";
                break;
            case MIDPOINT:
                eventName = "midpoint";
                break;
            case THIRD_QUARTILE:
                eventName = "thirdQuartile";
                break;
            case COMPLETED:
                eventName = "complete";
                break;
            case CLICKED:
                eventName = "clickThrough";
                break;
            default:
                throw new IllegalArgumentException(ERR_INVALID_OCCURRENCE);
        }

        return eventName;
    }

    public enum Occurrence {
        IMPRESSION, START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED, CLICKED;
    }

    /**
     * Any field left unset reaches the plugin as null.
     */
    public static class Builder {
        private Occurrence occurrence;
        private Tracker tracker;
        
        public Builder setOccurrence(Occurrence occurrence) {
            this.occurrence = occurrence;
            return this;
        }

        public PridenexTracker build() {
            return new PridenexTracker(this);
        }

        public Builder setTracker(Tracker tracker) {
            this.tracker = tracker;
            return this;
        }
    }

}
