package de.zenvotor.mobileSDK;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Public callback interface for host apps, one call per ad event, each naming the ScAdView that
 * raised it.
 */
@SuppressWarnings("WeakerAccess")
public interface ScListener {

    /**
     * Called after the ad has finished playing.
     *
     * @param adView instance triggering this callback
     */
    void onEndCallback(@NonNull ScAdView adView);

    /**
     * Called when the ad has been capped.
     *
     * @param adView instance triggering this callback
     */
    void onCappedCallback(@NonNull ScAdView adView);

    /**
     * Called when ad has started playing.
     *
     * @param adView instance triggering this callback
     */
    void onStartCallback(@NonNull ScAdView adView);

    /**
     * Called when the prefetch of the ad is complete.
     *
     * NOTE: This method has been deprecated - please use {@code ScListener#onStartCallback(ScAdView)}
     * @param adView instance triggering this callback
     */
    @Deprecated
    void onPrefetchComplete(@NonNull ScAdView adView);

    /**
     * Called during playback with information about the current ad.
     *
     * @param adView  instance triggering this callback
     * @param adInfo  information about the current ad
     */
    void onEventCallback(@NonNull ScAdView adView, @NonNull ScAdInfo adInfo);

    /**
     * Called when user taps on the ad.
     * @param adView instance triggering this callback
     * @param clickThruUrl the click through url to follow
     *
     * @return whether the sdk should handle the click through
     */
    boolean onClickThru(@NonNull ScAdView adView, @Nullable String clickThruUrl);
}
