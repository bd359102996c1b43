/*
 * Keeps the play order for one content video and its ads: queues of prerolls, midrolls and
 * postrolls, plus the content split into consecutive parts at each midroll offset. Callers set the
 * content first and then add ads. Each addMidroll cuts the last content part, so there is one more
 * content part than queued midrolls. During playback, callers read the head of each queue, and
 * midrollFinished, removePreroll and removePostroll advance the queues, with midrollFinished
 * merging the first two content parts. Played preroll and midroll durations are summed into two
 * offsets.
 */
package de.cyletra.vp2gen.model.meta;

import de.cyletra.vp2gen.exeption.InvalidCutlistConfigurationException;
import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexAdVideo;

import java.util.ArrayList;
import java.util.List;

public final class Cutlist {

    private static final String TAG = "Cutlist";

    /**
     * Ad queues played from index 0; every add method stores entries with duration TILL_END.
     */
    final List<VideoSequence> prerolls = new ArrayList<>();
    final List<VideoSequence> midrolls = new ArrayList<>();
    final List<VideoSequence> postrolls = new ArrayList<>();

    /**
     * Content parts in play order, all pointing to the same content video. Part 0's duration
     * always equals the offset of the next queued midroll as passed to addMidroll, while later
     * parts hold the lengths between offsets until they are merged.
     */
    List<VideoSequence> videoSequences = new ArrayList<>();
    /**
     * Sum of finished PridenexAdVideo midroll durations; reset to 0 when the last queued midroll
     * finishes.
     */
    private int midrollOffsetDuration;
    /**
     * Sum of removed preroll durations; nothing here resets it, including clearAll.
     */
    private int prerollOffsetDuration;

    /**
     * Creates the only content part. It throws if any part already exists, so replacing the
     * content requires clearContent or clearAll first.
     */
    public void setContentVideo(ContentVideo contentVideo) {
        if (videoSequences.isEmpty()) {
            VideoSequence videoSequence = new VideoSequence();
            videoSequence.video = contentVideo;
            videoSequence.duration = VideoSequence.TILL_END;
            videoSequences.add(videoSequence);
        } else {
            throw new InvalidCutlistConfigurationException(ERR_CONTENT_ALREADY_SET);
        }
    }

    public void clearContent() {
        videoSequences.clear();
    }

    public void clearAll() {
        if (videoSequences != null) {
            videoSequences.clear();
        }
        postrolls.clear();
        midrolls.clear();
        prerolls.clear();
    }

    /** Adds a preroll.
     * @param video must be a preroll. */
    public void addPreroll(AdVideo video) {
        // A null video throws NullPointerException here; a null or different ad type throws the
        // cutlist exception.
        if (video.getAdType() != null && video.getAdType().equals(AdVideo.AdType.PREROLL)) {
            VideoSequence videoSequence = new VideoSequence();
            videoSequence.video = video;
            videoSequence.duration = VideoSequence.TILL_END;
            prerolls.add(videoSequence);
        } else {
            throw new InvalidCutlistConfigurationException(ERR_NO_PREROLL);
        }
    }

    /** Adds a midroll.
     * @param video must be a midroll. */
    public void addMidroll(AdVideo video, int timeOffse) {
        // Offsets must be added in ascending order. Example: starting from [C:0], addMidroll(m1,
        // 300) sets C to 300 and appends [C:0]; addMidroll(m2, 700) takes index 1, subtracts the
        // total 300 to set 400, and appends again, giving [C:300, C:400, C:0]. An offset equal to
        // the running total gives 0, which reads as TILL_END, and a smaller one gives a negative
        // length.
        if (video.getAdType() != null && video.getAdType().equals(AdVideo.AdType.MIDROLL)) {
            // Index midrolls.size() is the last, still play-to-end part; with no content set, get
            // throws IndexOutOfBoundsException. calculateTotalDuration counts this part as 0, so
            // only earlier parts are subtracted.
            VideoSequence contentVideoSequence = videoSequences.get(midrolls.size());
            // Set duration for playing Content before the Midroll Event occurs
            contentVideoSequence.duration = timeOffse - calculateTotalDuration();

            // Create new content part to insert behind the previous videoSequence
            // in order to later play it after the midroll has finished.
            VideoSequence contentVSPostMidroll = new VideoSequence();
            // The new part shares the same video object; parts differ only in how far they play.
            contentVSPostMidroll.video = contentVideoSequence.video;
            // Play this part completely after the previous videoSequence or an ad in between.
            contentVSPostMidroll.duration = VideoSequence.TILL_END;
            videoSequences.add(contentVSPostMidroll);

            // Add the actual midroll.
            VideoSequence videoSequenceMidroll = new VideoSequence();
            videoSequenceMidroll.video = video;
            // Has to be played completely in each case.
            videoSequenceMidroll.duration = VideoSequence.TILL_END;
            midrolls.add(videoSequenceMidroll);
        } else {
            throw new InvalidCutlistConfigurationException(ERR_NO_MIDROLL);
        }
    }

    /** Adds a postroll.
     * @param video must be a postroll. */
    public void addPostroll(AdVideo video) {
        // Same checks as addPreroll: a null video throws NullPointerException, and a null or
        // different ad type throws the cutlist exception.
        if (video.getAdType() != null && video.getAdType().equals(AdVideo.AdType.POSTROLL)) {
            VideoSequence videoSequence = new VideoSequence();
            videoSequence.video = video;
            videoSequence.duration = VideoSequence.TILL_END;
            postrolls.add(videoSequence);
        } else {
            throw new InvalidCutlistConfigurationException(ERR_NO_POSTROLL);
        }
    }

    /**
     * Continuing the addMidroll example: finishing m1 sets part 0 to 300 + 400 = 700, the offset
     * of m2, and drops part 1, giving [C:700, C:0]. Finishing m2 leaves no midroll, so part 0
     * becomes TILL_END and the trailing part is dropped, giving [C:0]. Does nothing when no
     * midroll is queued.
     */
    public void midrollFinished() {
        if (midrolls.isEmpty()) {
            return;
        }
        // Only Pridenex midrolls add to the midroll offset
        VideoSequence midroll = midrolls.get(0);
        if (midroll.getVideo() instanceof PridenexAdVideo) {
            // Only PridenexAdVideo durations are counted in getMidrollOffsetDuration.
            midrollOffsetDuration += midroll.getVideo().getDuration();
        }

        midrolls.remove(0);
        if (!videoSequences.isEmpty()) {
            // Relies on at least two parts, which addMidroll ensures while a midroll was queued;
            // with only one part, get(1) throws IndexOutOfBoundsException.
            VideoSequence videoSequenceContentMidroll = videoSequences.get(0);
            // Pick the other part of the content in the cutlist
            VideoSequence videoSequenceContentPostMidroll = videoSequences.get(1);

            if (midrolls.isEmpty()) {
                // The mid part has to be played completely.
                videoSequenceContentMidroll.duration = VideoSequence.TILL_END;
                // The midroll offset only accumulates within one run of midrolls and is cleared
                // together with the last one.
                midrollOffsetDuration = 0;
            } else {
                // set play duration until the second part of the content video starts.
                videoSequenceContentMidroll.duration = videoSequenceContentMidroll.duration
                        + videoSequenceContentPostMidroll.duration;
            }
            // VideoSequence does not override equals, so this removes by identity, exactly the
            // part read from index 1.
            videoSequences.remove(videoSequenceContentPostMidroll);
        }
    }

    /**
     * Returns the head without removing it; null means the queue is empty.
     */
    public VideoSequence getPreroll() {
        if (prerolls.isEmpty()) {
            return null;
        }
        return prerolls.get(0);
    }

    /**
     * Returns the current content part. After midrollFinished this is the merged part, so its
     * duration changes over playback.
     */
    public VideoSequence getContent() {
        if (videoSequences.isEmpty()) {
            return null;
        }
        return videoSequences.get(0);
    }

    /**
     * Adds the preroll's video duration to the preroll offset only while the queue is non-empty
     * and the sequence has a video.
     */
    public void removePreroll(VideoSequence preroll) {
        if (prerolls.isEmpty()) {
            return;
        }

        if (preroll != null && preroll.getVideo() != null) {
            prerollOffsetDuration += preroll.getVideo().getDuration();
        }
        prerolls.remove(preroll);
    }

    public void removePostroll(VideoSequence postroll) {
        if (postrolls.isEmpty()) {
            return;
        }
        postrolls.remove(postroll);
    }

    public VideoSequence getMidroll() {
        if (midrolls.isEmpty()) {
            return null;
        }
        return midrolls.get(0);
    }

    public VideoSequence getPostroll() {
        if (postrolls.isEmpty()) {
            return null;
        }
        return postrolls.get(0);
    }

    @Override
    public String toString() {
        return "Cutlist{"
                + "prerolls=" + prerolls
                + ", midrolls=" + midrolls
                + ", postrolls=" + postrolls
                + ", videoSequences=" + videoSequences
                + '}';
    }

    public int getPrerollDuration() {

        return getFullDuration(prerolls);
    }

    public int getMidrollDuration() {
        return getFullDuration(midrolls);
    }

    public int getPostrollDuration() {
        return getFullDuration(postrolls);
    }

    public int getPrerollOffsetDuration() {
        return prerollOffsetDuration;
    }

    /**
     * Sums video durations, not sequence durations, skipping values of 0 or below; the parameter
     * shadows the field of the same name.
     */
    private int getFullDuration(List<VideoSequence> videoSequences) {
        int fullDuration = 0;

        for (VideoSequence videoSequence : videoSequences) {
            if (videoSequence.getVideo().getDuration() > 0) {
                fullDuration += videoSequence.getVideo().getDuration();
            }
        }

        return fullDuration;
    }


    /**
     * Sums sequence durations, so TILL_END parts count as 0; addMidroll uses this to find where
     * the last cut ends.
     */
    private int calculateTotalDuration() {
        int totalDurationOfSequences = 0;
        for (VideoSequence videoSequence : videoSequences) {
            totalDurationOfSequences += videoSequence.duration;
        }
        return totalDurationOfSequences;
    }

    public int getMidrollOffsetDuration() {
        return midrollOffsetDuration;
    }

    public static class VideoSequence {
        /**
         * 0 doubles as this sentinel, so a computed part length of 0 cannot be told apart from
         * playing to the end.
         */
        public static final int TILL_END = 0;
        private AbstractVideo video;
        private int duration;

        public AbstractVideo getVideo() {
            return video;
        }

        public void setVideo(AbstractVideo video) {
            this.video = video;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /** @return true if the sequence is played until the end of the video
         * ({@link #duration} is {@link #TILL_END}).*/
        public boolean playCompletely() {
            return duration == TILL_END;
        }

        /**
         * A play-to-end sequence is never reported finished here. A cut part counts as finished
         * once its position reaches or passes the duration.
         */
        public boolean isFinished() {
            if (playCompletely()) {
                return false;
            }
            return getVideo().getPosition() >= duration;
        }

        @Override
        public String toString() {
            return "VideoSequence{"
                    + "video=" + video
                    + ", duration=" + duration
                    + '}';
        }
    }

    /**
     * Package-private messages for the exceptions thrown by the add methods.
     */
    static final String ERR_CONTENT_ALREADY_SET = "The ContentVideo is already set! Only one video per Cutlist is accepted.";
    static final String ERR_NO_PREROLL = "A Preroll really has to be a Preroll";
    static final String ERR_NO_MIDROLL = "A Midroll really has to be a Midroll";
    static final String ERR_NO_POSTROLL = "A Postroll really has to be a Postroll";
}
