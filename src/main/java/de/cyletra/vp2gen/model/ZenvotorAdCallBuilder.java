/*
 * Holds the values of one ad-selection request and turns them into a query URL. The nested Builder
 * collects the values through chained setters, and build copies them into the final fields of an
 * immutable instance. getAdCall then fills the URL template, appends the optional flags and
 * returns the string. When no stream id or cache buster is set, getAdCall generates a new one on
 * every call, so two calls on one instance can return different URLs.
 */
package de.cyletra.vp2gen.model;

import de.cyletra.vp2gen.plugin.ad.zenvotor.ZenvotorAdViewPlugin;

import java.util.UUID;

/**
 * ZenvotorAdCallBuilder is used to set all needed information for generation a Zenvotor ad call.
 */
public class ZenvotorAdCallBuilder {
    // DeviceSettings
    public static final int ANDROID_PHONE = 24;
    public static final int ANDROID_TABLET = 25;
    public static final int ANDROID_SMART_TV = 26;

    // Account Settings fields
    private final String vast;
    private final String share;

    // Ad related fields
    private final int contentLength;
    /**
     * Written unchanged as ang_devset; the ANDROID_* constants above are candidate values, and
     * nothing here enforces them.
     */
    private final int deviceSettings;

    private final String packageName;
    private final String advertisingId;
    private final String streamId;
    private final int playerWidth;
    private final int playerHeight;
    private final String targetingParameter;
    private final String contentForm;
    private final String cacheBuster;

    private final String memberStatus;
    private final int fskParameter;
    private final boolean isAdLimitOptOutEnabled;
    private final boolean isTvNow;
    private final boolean isWatchbox;

    /**
     * Copies every builder field into final fields, so later builder changes do not affect this
     * instance and one builder can build several.
     */
    private ZenvotorAdCallBuilder(Builder builder) {
        vast = builder.vast;
        share = builder.share;
        contentLength = builder.contentLength;
        deviceSettings = builder.deviceSettings;
        packageName = builder.packageName;

        advertisingId = builder.advertisingId;
        streamId = builder.streamId;
        playerWidth = builder.playerWidth;
        playerHeight = builder.playerHeight;
        targetingParameter = builder.targetingParameter;
        contentForm = builder.contentForm;
        cacheBuster = builder.cacheBuster;
        memberStatus = builder.memberStatus;
        fskParameter = builder.fskParameter;
        isAdLimitOptOutEnabled = builder.isAdLimitOptOutEnabled;
        isTvNow = builder.isTvNow;
        isWatchbox = builder.isWatchbox;
    }

    /**
     * Placeholders are filled with String.replace, which replaces every literal occurrence and
     * throws NullPointerException on a null replacement. vast, share, packageName,
     * targetingParameter and contentForm must therefore be set before this is called. Values are
     * inserted without URL encoding, so they must already be query-safe.
     */
    public String getAdCall(ZenvotorAdViewPlugin.AdType adtype) {
        String vastCall = "https://"
                + "ad-ipd.sxp.zenvotor.net/select?type=[TYPE]&s=[S]"
                + "&ang_conlen=[ANG_CONLEN]&sz=[ADTYPE]&ang_devset=[DEV_SET]&ang_ifa=[ANG_IFA]"
                + "&ang_streamid=[ANG_STREAMID]&ang_plrw=[ANGL_PLRW]&ang_plrh=[ANGL_PLRH]&"
                + "ang_bundle=[ANG_BUNDLE]&fwd_j4=[FWD_J4]&fwd_cf=[FWD_CF]&rnd=[RND]";

        vastCall = vastCall.replace("[TYPE]", vast);
        vastCall = vastCall.replace("[S]", share);
        vastCall = vastCall.replace("[ANG_CONLEN]", String.valueOf(contentLength));
        vastCall = vastCall.replace("[ADTYPE]", getAdtype(adtype));
        vastCall = vastCall.replace("[DEV_SET]", String.valueOf(deviceSettings));
        // String.valueOf writes a null id as the text null instead of throwing; the opt-out step
        // below still matches that text, because the concatenation there yields &ang_ifa=null too.
        vastCall = vastCall.replace("[ANG_IFA]", String.valueOf(advertisingId));
        vastCall = vastCall.replace("[ANG_STREAMID]", getStreamId());
        vastCall = vastCall.replace("[ANGL_PLRW]", String.valueOf(playerWidth));
        vastCall = vastCall.replace("[ANGL_PLRH]", String.valueOf(playerHeight));
        vastCall = vastCall.replace("[ANG_BUNDLE]", packageName);
        vastCall = vastCall.replace("[FWD_J4]", targetingParameter);
        vastCall = vastCall.replace("[FWD_CF]", contentForm);
        vastCall = vastCall.replace("[RND]", getCacheBuster()); //Cachebuster

        // Optional parameters are appended after the template, so they follow rnd; concatenation
        // writes a null memberStatus as null.
        if (isTvNow) {
            vastCall += "&fwd_tvnow=" + memberStatus;
        }
        if (isWatchbox) {
            vastCall += "&fwd_jgs=" + String.valueOf(fskParameter);
        }
        // Runs after substitution so it matches the text actually written: with id abc, the
        // segment &ang_ifa=abc is cut out from between ang_devset and ang_streamid, and opt=out
        // becomes the last parameter.
        if (isAdLimitOptOutEnabled) {
            vastCall = vastCall.replace("&ang_ifa=" + advertisingId, "");
            vastCall += "&opt=out";
        }
        return vastCall;
    }

    /**
     * Maps the plugin's ad slot to the sz value. Any other constant gives an empty string, and a
     * null adtype throws NullPointerException from the switch.
     */
    private CharSequence getAdtype(ZenvotorAdViewPlugin.AdType adtype) {
        switch (adtype) {
            case PREROLL:
                return "pre";
            case MIDROLL:
                return "mid";
            case POSTROLL:
                return "post";
            default:
                return "";
        }
    }

    /* Builds a random cache buster of at least eight characters from Math.random() values. */
    public String getRandomParameter() {
        StringBuilder randomString = new StringBuilder();
        while (randomString.length() < 8) // length of random number.
            randomString.append(Math.random() * 1000 + 1);
        return randomString.toString();
    }

    private String getStreamId() {
        // Null means unset; the generated id is not stored, so each ad call gets a new one.
        if (streamId == null) {
            return UUID.randomUUID().toString();
        } else {
            return streamId;
        }
    }

    private String getCacheBuster() {
        // Null means unset; the random value is not stored, so each ad call gets a new one.
        if (cacheBuster == null) {
            return getRandomParameter();
        } else {
            return cacheBuster;
        }
    }

    /**
     * Builder for ZenvotorAdCallBuilder
     */
    public static class Builder {

        // Account Settings fields
        private String vast;
        private String share;

        // Ad related fields
        private int contentLength;
        private int deviceSettings;
        private String packageName;
        private String advertisingId;
        private String streamId;
        private int playerWidth;
        private int playerHeight;
        private String targetingParameter;
        private String contentForm;
        private String cacheBuster;

        private String memberStatus;
        private int fskParameter;
        private boolean isAdLimitOptOutEnabled;
        private boolean isTvNow;
        private boolean isWatchbox;

        public Builder setVast(String vast) {
            this.vast = vast;
            return this;
        }

        public Builder setShare(String share) {
            this.share = share;
            return this;
        }

        public Builder setContentLength(int contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setDeviceSettings(int deviceSettings) {
            this.deviceSettings = deviceSettings;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * When ad limit opt-out is enabled, getAdCall removes the ang_ifa parameter built from
         * this value.
         */
        public Builder setAdvertisingId(String advertisingId) {
            this.advertisingId = advertisingId;
            return this;
        }

        public Builder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        public Builder setPlayerWidth(int playerWidth) {
            this.playerWidth = playerWidth;
            return this;
        }

        public Builder setPlayerHeight(int playerHeight) {
            this.playerHeight = playerHeight;
            return this;
        }

        public Builder setTargetingParameter(String targetingParameter) {
            this.targetingParameter = targetingParameter;
            return this;
        }

        public Builder setContentForm(String contentForm) {
            this.contentForm = contentForm;
            return this;
        }

        /**
         * Passing null restores the default, a new random cache buster per ad call.
         */
        public Builder setCachebuster(String cachebuster) {
            this.cacheBuster = cachebuster;
            return this;
        }

        public Builder setMemberStatus(String memberStatus) {
            this.memberStatus = memberStatus;
            return this;
        }

        public Builder setFskParameter(int fskParameter) {
            this.fskParameter = fskParameter;
            return this;
        }

        public Builder setAdLimitOptOutEnabled(boolean adLimitOptOutEnabled) {
            isAdLimitOptOutEnabled = adLimitOptOutEnabled;
            return this;
        }

        /**
         * Sets the flag rather than reading it; when true, getAdCall appends fwd_tvnow with the
         * member status.
         */
        public Builder isTvNow(boolean tvNow) {
            isTvNow = tvNow;
            return this;
        }

        /**
         * Sets the flag; when true, getAdCall appends fwd_jgs with the fsk parameter, which is
         * written as 0 if never set.
         */
        public Builder isWatchbox(boolean watchbox) {
            isWatchbox = watchbox;
            return this;
        }

        /**
         * Nothing is checked: unset ints stay 0 and unset strings stay null, and getAdCall then
         * writes them as 0 or fails on them as described there.
         */
        public ZenvotorAdCallBuilder build() {
            return new ZenvotorAdCallBuilder(this);
        }
    }
}
