/*
 * Builds the ad page's HTML: it loads the JavaScript SDK through ScSdkCache, fills the bundled
 * index.html template with it and hands the result to the listener.
 */
package de.zenvotor.mobileSDK;

import android.content.Context;
import android.support.annotation.NonNull;

class ScIndexHtmlGenerator {

    static void generate(@NonNull final Context context, @NonNull final Listener listener) {

        ScSdkCache.loadSdk(context, new ScSdkCache.SdkCacheListener() {
            @Override
            public void onSdkLoaded(@NonNull String sdk) {

                String indexHtml = AssetReaderHelper.readAsset(context, "smartplay/index.html");
                // The SDK text fills the template's first format slot, so any literal percent sign
                // in index.html must be written as %%.
                indexHtml = String.format(indexHtml, sdk);
                listener.onHtmlGenerated(indexHtml);
            }
        });
    }

    interface Listener {
        void onHtmlGenerated(@NonNull String html);
    }
}
