package de.zenvotor.mobileSDK;

/**
 * Public entry point to switch ScSdkCache between the bundled asset and the remote sdk.
 */
public class ScSdkCacheConfigurator {
    /**
     * Sets flag if local sdk should be used
     *
     * @param value true will cause the sdk to be loaded from the local assets.
     */
    @SuppressWarnings("WeakerAccess")
    public static void setUseLocalSdk(boolean value) {
        ScSdkCache.useLocalSdk = value;
    }
}
