/*
 * Base class for ad plugins that ask an AdRequestor for ads and turn each returned Ad into a
 * PridenexAdVideo. The constructor copies settings from a Builder and reads the screen size once.
 * Subclasses build a request from createContentMetadata and getRequestSettings, then call
 * createAdVideo for each returned Ad. createAdVideo fills the duration, the click URI and the
 * video URI from the first creative, choosing the media file by the stored screen size. When a
 * field is missing, an error is recorded through recordError, but the ad video is still returned.
 */
package de.cyletra.vp2gen.plugin.ad.pridenex;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.plugin.error.PrideNexError;
import de.cyletra.vp2gen.util.UriUtil;

import java.util.HashMap;
import java.util.List;

import se.pridenex.kit.adrequestor.AdRequestor;
import se.pridenex.kit.adrequestor.AdRequestorSettings;
import se.pridenex.kit.adrequestor.ContentMetadata;
import se.pridenex.kit.adrequestor.RequestSettings;
import se.pridenex.kit.model.Ad;
import se.pridenex.kit.model.Creative;
import se.pridenex.kit.model.LinearCreative;
import se.pridenex.kit.model.MediaFile;

/**
 * Subclasses supply execute and the request type. Any info callback from the requestor ends the
 * current plugin run.
 */
public abstract class Pridenex extends AbstractPlugin implements AdRequestor.OnInfoListener {

    private static final String TAG = "PridenexPlugin";

    protected AbstractVideo contentVideo;
    protected AdVideo.AdType[] adTypes;
    protected ContentForm contentForm;
    protected String category;
    protected int maxBitrate;

    protected AdRequestor adRequestor;

    protected List<String> flags;
    protected List<String> tags;
    protected HashMap<String, String> customParameter;

    /**
     * Chooses between the configured maxBitrate and the fixed low value in getRequestSettings.
     */
    private boolean isHighSpeedConnection;

    /**
     * Holds the longer screen side, whatever the orientation; deviceHeight holds the shorter one.
     */
    protected int deviceWidth;
    protected int deviceHeight;

    protected Context context;

    protected VideoPlayer player;

    /**
     * Only the AdRequestor is checked here; every other builder value is copied as given,
     * including nulls.
     */
    Pridenex(Builder builder) {
        if (builder.adRequestor == null) {
            throw new IllegalStateException("adRequests can't be null. Use Pridenex.createAdRequestor() to create ONE instance.");
        }

        context = builder.context;
        contentVideo = builder.contentVideo;
        adTypes = builder.adTypes;
        maxBitrate = builder.maxBitrate;
        customParameter = builder.customParameter;
        flags = builder.flags;
        tags = builder.tags;
        contentForm = builder.contentForm;
        category = builder.category;
        isHighSpeedConnection = builder.isHighSpeedConnection;
        adRequestor = builder.adRequestor;

        // Runs last because it needs the context assigned above.
        readDeviceMetrics();
    }

    /**
     * Each constant carries the string passed to ContentMetadata.setContentForm.
     */
    public enum ContentForm {
        LONG("long_form"),
        SHORT("short_form");

        private final String value;

        ContentForm(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Calls finished() before logging, so any info message from the requestor ends the plugin run.
     */
    @Override
    public void onInfo(String type, String message) {
        finished();
        Log.e(TAG, type + " / " + message);
    }

    /**
     * Reads the current contentVideo, which subclasses may replace before calling. contentForm and
     * contentVideo must be set, because both are dereferenced here.
     */
    protected ContentMetadata createContentMetadata() {
        ContentMetadata contentMetadata = new ContentMetadata();
        contentMetadata.setCategory(category);
        contentMetadata.setContentForm(contentForm.getValue());
        contentMetadata.setContentId(contentVideo.getId());
        contentMetadata.setCustomParameters(customParameter);
        contentMetadata.setDuration(contentVideo.getDuration());
        contentMetadata.setFlags(flags);
        contentMetadata.setTags(tags);
        return contentMetadata;
    }

    /**
     * The requestType code comes from the subclass: "p" for preroll, "m" for midroll, "po" for
     * postroll.
     */
    protected RequestSettings getRequestSettings(String requestType) {
        RequestSettings requestSettings = new RequestSettings();
        requestSettings.setWidth(deviceWidth);
        requestSettings.setHeight(deviceHeight);
        // With the builder defaults, a high-speed connection requests up to 2000; any other
        // connection is capped at 380.
        requestSettings.setMaxBitrate(isHighSpeedConnection ? maxBitrate : 380);
        requestSettings.setRequestType(requestType);
        return requestSettings;
    }

    /**
     * Always sets the PROGRESSIVE type and the characteristic. Duration, click URI and video URI
     * are filled only when the first creative is linear.
     */
    protected PridenexAdVideo createAdVideo(Ad ad, AdVideo.AdType adType) {
        PridenexAdVideo adVideo = new PridenexAdVideo();
        adVideo.setAd(ad);
        adVideo.setAdType(adType);
        adVideo.setType(AbstractVideo.Type.PROGRESSIVE);
        // The characteristic comes from ad.getInventoryType() and falls back to VIDEO for values it does not
        // know.
        adVideo.setCharacteristic(mapAdType(ad.getInventoryType()));

        // Only the first creative is used; the rest are ignored.
        List<Creative> creatives = ad.getCreatives();

        if (!creatives.isEmpty()) {
            Creative creative = creatives.get(0);

            if (creative instanceof LinearCreative) {
                LinearCreative linearCreative = (LinearCreative) creative;

                setDuration(adVideo, linearCreative);
                setClickUrl(adVideo, linearCreative);

                MediaFile mediaFile = getBestMediaFile(linearCreative.getMediaFiles());

                // Null when the creative lists no mp4 media files, so the ad video keeps no URI.
                if (mediaFile != null) {
                    setVideoUrl(adVideo, mediaFile);
                }
            }
        }
        return adVideo;
    }

    /**
     * Stores the larger dimension as width. For example, a portrait 1080x1920 screen gives
     * deviceWidth 1920 and deviceHeight 1080.
     */
    private void readDeviceMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        deviceWidth = width > height ? width : height;
        deviceHeight = width < height ? width : height;
    }

    /**
     * A missing URI is recorded as an error, but parseUrl is still called and its result is set.
     */
    private void setVideoUrl(AdVideo adVideo, MediaFile mediaFile) {
        if (mediaFile.getUri() == null || mediaFile.getUri().isEmpty()) {
            recordError(new PrideNexError(PrideNexError.ErrorType.MEDIAFILE_URI_MISSING));
        }
        adVideo.setUri(UriUtil.parseUrl(mediaFile.getUri()));
    }

    /**
     * Sets the click URI only for a non-empty string; otherwise records CLICKURL_MISSING and
     * leaves the click URI unset.
     */
    private void setClickUrl(AdVideo adVideo, LinearCreative creative) {
        if (creative.getClickThroughUri() != null && !creative.getClickThroughUri().isEmpty()) {
            adVideo.setClickUri(Uri.parse(creative.getClickThroughUri()));
            return;
        }
        recordError(new PrideNexError(PrideNexError.ErrorType.CLICKURL_MISSING));
    }

    /**
     * A duration of exactly 0 records DURATION_MISSING but is still stored. The int cast
     * truncates, so 15.7 becomes 15.
     */
    private void setDuration(AdVideo adVideo, LinearCreative creative) {
        if (Double.compare(creative.getDuration(), 0) == 0) {
            recordError(new PrideNexError(PrideNexError.ErrorType.DURATION_MISSING));
        }
        adVideo.setDuration((int) creative.getDuration());
    }

    /**
     * Matching is exact and case-sensitive, so "Sponsor" maps to VIDEO. adType must be non-null
     * because equals is called on it.
     */
    private AdVideo.Characteristic mapAdType(String adType) {
        if (adType.equals("inventory")) {
            return AdVideo.Characteristic.INVENTORY;
        } else if (adType.equals("sponsor")) {
            return AdVideo.Characteristic.SPONSORING;
        } else {
            return AdVideo.Characteristic.VIDEO;
        }
    }

    /**
     * A null base or player leaves that setting at the AdRequestorSettings default; publisher is
     * passed through unchecked.
     */
    public static AdRequestor createAdRequestor(String base, String player, String publisher) {
        AdRequestorSettings adRequestorSettings = new AdRequestorSettings();
        if (base != null) adRequestorSettings.setBase(base);
        if (player != null) adRequestorSettings.setPlayer(player);
        return new AdRequestor(publisher, adRequestorSettings);
    }

    /**
     * Considers only types containing "video/mp4". A file that fits the screen replaces the
     * current pick when its bitrate is higher. An oversized file is taken only while no fitting
     * file has been chosen. For example, on 1920x1080 the files A (1280x720, 800), B (3840x2160,
     * 4000) and C (1920x1080, 1500) go A, stay A, then C.
     */
    MediaFile getBestMediaFile(List<MediaFile> mediaFiles) {
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            return null;
        }

        MediaFile bestFit = null;
        double matchedBitrate = 0;

        for (MediaFile mediaFile : mediaFiles) {
            String mediaType = mediaFile.getMimeType();

            if (mediaType.contains("video/mp4")) {

                if (mediaFile.getWidth() <= deviceWidth && mediaFile.getHeight() <= deviceHeight) {
                    if (mediaFile.getBitRate() > matchedBitrate) {
                        bestFit = mediaFile;
                        matchedBitrate = mediaFile.getBitRate();
                    }
                } else {
                    // matchedBitrate stays 0 until a fitting file is found, so a later oversized
                    // file replaces an oversized pick whose bitrate is above 0. Once a fitting
                    // file is picked, its bitrate equals matchedBitrate, so no oversized file can
                    // replace it.
                    if (bestFit == null) {
                        bestFit = mediaFile;
                    } else {
                        if (bestFit.getBitRate() > matchedBitrate) {
                            bestFit = mediaFile;
                        }
                    }
                }
            }
        }

        return bestFit;
    }

    /**
     * The self-typed parameter and getThis let the shared setters return the concrete subclass
     * builder for chaining.
     */
    public static abstract class Builder<T extends Builder<T>> {
        final Context context;
        ContentVideo contentVideo;
        AdVideo.AdType[] adTypes;
        boolean isHighSpeedConnection = false;
        /**
         * Used only when isHighSpeedConnection is true; otherwise getRequestSettings ignores it.
         */
        int maxBitrate = 2000;
        HashMap<String, String> customParameter;
        List<String> flags;
        List<String> tags;
        ContentForm contentForm;
        String category;

        AdRequestor adRequestor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Required: the plugin constructor throws IllegalStateException if this was never set.
         */
        public T setAdRequestor(AdRequestor adRequestor) {
            this.adRequestor = adRequestor;
            return getThis();
        }

        /**
         * Maps the given Boolean indicator of connection to the maximum amount of bitrate.
         * @param isHighSpeedConnection Indicates a high bandwidth connection
         * @return this
         */
        public T setIsHighSpeedConnection(boolean isHighSpeedConnection) {
            this.isHighSpeedConnection = isHighSpeedConnection;
            return getThis();
        }

        /**
         * Enables the given ad types.
         * @param adTypes The enabled AdTypes
         * @return this
         */
        public T enable(AdVideo.AdType... adTypes) {
            this.adTypes = adTypes;
            return getThis();
        }

        /**
         * The maximum amount of bitrate your network can handle.
         * @param maxBitrate Defines the maximum amount of bitrate your network can handle
         * @return this
         */
        public T maxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
            return getThis();
        }

        /**
         * Some additional custom parameter.
         * @param customParameter A map of values
         * @return this
         */
        public T setCustomParameter(HashMap<String, String> customParameter) {
            this.customParameter = customParameter;
            return getThis();
        }

        /**
         * Flags of the content
         * @param flags List of flags
         * @return this
         */
        public T setFlags(List<String> flags) {
            this.flags = flags;
            return getThis();
        }

        /**
         * Tags of the content
         * @param tags List of tags
         * @return this
         */
        public T setTags(List<String> tags) {
            this.tags = tags;
            return getThis();
        }

        /**
         * The {@link ContentForm contentForm} for all requests
         * @param contentForm ({@link ContentForm})
         * @return this
         */
        public T setContentForm(ContentForm contentForm) {
            this.contentForm = contentForm;
            return getThis();
        }

        /**
         * The category of the content.
         * @param category The category of the content
         * @return this
         */
        public T setCategory(String category) {
            this.category = category;
            return getThis();
        }

        /**
         * The {@link ContentVideo contentVideo}, that the user requested.
         * @param contentVideo ({@link ContentVideo contentVideo}) the user requested
         * @return this
         */
        public T setContentVideo(ContentVideo contentVideo) {
            this.contentVideo = contentVideo;
            return getThis();
        }

        /**
         * Each subclass builder returns itself, so chained calls keep its own setters.
         */
        protected abstract T getThis();
    }
}
