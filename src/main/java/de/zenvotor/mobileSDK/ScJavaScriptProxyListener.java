/*
 * Callbacks that ScJavaScriptProxy fans out, one per JavaScript bridge call, to every registered
 * listener.
 */
package de.zenvotor.mobileSDK;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

interface ScJavaScriptProxyListener {
    void onStart();

    void onEnd();

    void onCapped();

    void onPrefetchComplete();

    void onEvent(@NonNull ScAdInfo adInfo);

    void onClickThru(@Nullable String url, boolean followUrl);
}
