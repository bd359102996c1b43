package de.zenvotor.mobileSDK;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * Configurator for {@link ScAdView}
 */
@SuppressWarnings("WeakerAccess")
public class ScConfigurator {
    /**
     * Values are lowercased by toString so they can be written straight into the init script, e.g.
     * TABLET becomes "tablet".
     */
    public enum DeviceType {
        MOBILE, TABLET, DESKTOP, TV;

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }

        @NonNull
        public static DeviceType fromResources(@NonNull Context context) {
            // The resource string must match a constant name exactly, in upper case such as
            // "TABLET", or valueOf throws IllegalArgumentException.
            return valueOf(context.getString(R.string.device_type));
        }
    }

    /**
     * Lowercased by toString for the init script, e.g. WIFI becomes "wifi".
     */
    public enum NetworkReachability {
        WWAN, WIFI, UNREACHABLE;

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }

        @NonNull
        public static NetworkReachability detect(@NonNull Context context) {
            // Stays UNREACHABLE when there is no connectivity service, no active network, or an
            // active network that is neither wifi nor mobile, such as ethernet.
            NetworkReachability result = UNREACHABLE;

            final ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);

            //noinspection ConstantConditions
            if (connectivityManager != null) {
                final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                //noinspection ConstantConditions
                if (activeNetworkInfo != null) {
                    final int type = activeNetworkInfo.getType();

                    if (type == ConnectivityManager.TYPE_WIFI) {
                        result = WIFI;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        result = WWAN;
                    }
                }
            }

            return result;
        }
    }

    /**
     * The Layout URI to render the ads.  When {@code null} the ad type chooses an default layout.
     */
    @Nullable
    private static Uri layoutUri;

    /**
     * Zone which to use to loading ads
     */
    @NonNull
    private static String zoneId = "0";

    /**
     * Matrix to define playback behaviour within various situations.  If {@code null} a default behaviour matrix
     * is used.
     */
    @Nullable
    private static String behaviourMatrix;

    /**
     * Flag to define if playback of multiple Ads should be done in randomized order
     */
    private static boolean randomized;

    /**
     * Device type, one of {@code MOBILE, TABLET, DESKTOP, TV}
     */
    @Nullable
    private static DeviceType deviceType;

    /**
     * Network reachability, one of {@code WWAN, WIFI, UNREACHABLE}
     */
    @Nullable
    private static NetworkReachability networkReachability;

    /**
     * screen width in pixel
     */
    private static int width = -1;

    /**
     * screen height in pixel
     */
    private static int height = -1;

    /**
     * desired bitrate for media
     */
    private static int bitrate = -1;

    /**
     * Kept with its getter, but no shown setter assigns it, so it stays null unless set elsewhere.
     */
    @Nullable
    private static String extraScript;

    /**
     * A value of -1 means no maximum duration is configured.
     */
    private static int maxDuration = -1;

    @Nullable
    private static String customScript;

    /**
     * Set by the host; no part of this SDK reads it.
     */
    private static boolean useExtendedClickThru;

    /**
     * Mime types
     */
    @Nullable
    private static List<String> mimeTypes;

    /**
     * Sets the URI to point to the layout being used to render the ads.  If you don't wish to use a custom layout you
     * must pass in {@code null}.
     *
     * @param layoutUri Location of the layout, if {@code null} a standard layout belonging to the ad type is used.
     */
    @SuppressWarnings("unused")
    public static void setLayoutUri(@Nullable Uri layoutUri) {
        ScConfigurator.layoutUri = layoutUri;
    }

    @SuppressWarnings("unused")
    public static void setUseExtendedClickThru(boolean useExtendedClickThru) {
        ScConfigurator.useExtendedClickThru = useExtendedClickThru;
    }

    /**
     * A null result makes the init generator leave out the layout block, so the ad type's default
     * layout applies.
     */
    @Nullable
    static Uri getLayoutUri() {
        return layoutUri;
    }

    /**
     * Returns the zone id to use to retrieve an ad.
     *
     * @return ad types ad zone
     */
    @NonNull
    static String getZoneId() {
        return zoneId;
    }

    /**
     * Returns the matrix to override the default behaviour during various playback states.
     *
     * @return behaviour matrix, if {@code null} a default behaviour matrix is used.
     */
    @Nullable
    static String getBehaviourMatrix() {
        return behaviourMatrix;
    }

    /**
     * Sets the flag if playback of Ads should be done in random order.
     *
     * @param randomized flag to switch randomization on or off
     */
    @SuppressWarnings("unused")
    public static void setRandomized(boolean randomized) {
        ScConfigurator.randomized = randomized;
    }

    /**
     * Returns the flag if playback of Ads should be done in random order.
     *
     * @return flag to switch randomization on or off
     */
    static boolean isRandomized() {
        return randomized;
    }

    @Nullable
    static DeviceType getDeviceType() {
        return deviceType;
    }

    @Nullable
    static NetworkReachability getNetworkReachability() {
        return networkReachability;
    }

    /**
     * A negative value means not configured; callers then measure the screen through
     * ScreenSizeUtil instead.
     */
    static int getWidth() {
        return width;
    }

    static int getHeight() {
        return height;
    }

    /**
     * Only values above zero are written to the init script as desiredBitrate; -1 and 0 leave it
     * out.
     */
    static int getBitrate() {
        return bitrate;
    }

    @Nullable
    static String getExtraScript() {
        return extraScript;
    }

    static int getMaxDuration() {
        return maxDuration;
    }

    @Nullable
    static String getCustomScript() {
        return customScript;
    }

    /**
     * A null or empty list leaves desiredMimeTypes out of the init script.
     */
    @Nullable
    public static List<String> getMimeTypes() {
        return mimeTypes;
    }
}
