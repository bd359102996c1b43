package de.cyletra.vp2gen.model.meta;

/**
 * This contains info that should<br>
 * be set as debug information<br>
 * within some of the tracker.<br><br>
 */

public class TrackingInfo {

    private String ivwTag;

    private PayStatus payStatus;

    private StartType startType;

    public String getIvwTag() {
        return ivwTag;
    }

    public void setIvwTag(String ivwTag) {
        this.ivwTag = ivwTag;
    }

    public PayStatus getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(PayStatus payStatus) {
        this.payStatus = payStatus;
    }

    public StartType getStartType() {
        return startType;
    }

    public void setStartType(StartType startType) {
        this.startType = startType;
    }

    /**
     * StartType of a Vidoe.
     */
    public enum StartType {

        /**
         * The video was started by a user.
         */
        USER(0),

        /**
         * The video was autoplayed.
         */
        AUTO(1),

        /**
         * The video start from a playlist was performed by a user.
         */
        USER_PLAYLIST(2),

        /**
         * The video start from the continue watching feature
         * by the user.
         */
        RESUME(3),

        /**
         * The video was cast to another device and should
         * be played there.
         */
        CAST(4);

        private final int value;

        StartType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * PayStatus of some video. Different kinds of
     * video freemium statuses.
     */
    public enum PayStatus {

        /**
         * Whatsoever.
         */
        DEFAULT(0),

        /**
         * Free video before the actual release date.
         */
        FREE_PREVIEW(1),

        /**
         * The video is actually just missed and now can be played
         * for free.
         */
        FREE_JUSTMISSED(2),

        /**
         * The video is free to watch and located in the video archive.
         */
        FREE_ARCHIVE(3),

        /**
         * The video is paid but offered as preview.
         */
        PAID_PREVIEW(4),

        /**
         * The video is paid and must be watched as already missed just on time.
         */
        PAID_JUSTMISEED(5),

        /**
         * The video is paid and located within a video archive.
         */
        PAID_ARCHIVE(6),

        /**
         * The video is free to watch as trailer within ads.
         */
        FREE_TRAILER_WITH_ADS(7),

        /**
         * The video is free to watch to watch as trailer without ads.
         */
        FREE_TRAILER_WITHOUT_ADS(8),

        /**
         * The video is free to watch as trailer.
         */
        FREE_TRAILER(9);

        private final int value;

        PayStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
