package de.zenvotor.mobileSDK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

import org.json.JSONException;

class ScJavaScriptProxy {

    private static String TAG = "ScJavaScriptProxy";

    @NonNull
    private final ArrayList<ScJavaScriptProxyListener> listeners = new ArrayList<>();
    @NonNull
    private Context context;

    ScJavaScriptProxy(@NonNull Context context) {
        this.context = context;
    }

    void addListener(@NonNull ScJavaScriptProxyListener listener) {
        // Duplicate listeners are ignored, so each one is notified once per callback.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Called by the Javascript SDK. Checks if wifi is on
     *
     * @return true when wifi is on
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public boolean isWifiOn() {
        // The application context is used so the WifiManager does not hold on to an activity.
        @SuppressLint("WifiManagerPotentialLeak") WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports whether the wifi radio is enabled, not whether a wifi connection is active.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * Called by the Javascript SDK. Returns package name of host application
     *
     * @return package name
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public String getPackageName() {
        return context.getPackageName();
    }


    /**
     * Called by the Javascript SDK. Fires the ad start callback.
     */
    @JavascriptInterface
    public void onStartCallback() {
        for (ScJavaScriptProxyListener listener : listeners) {
            listener.onStart();
        }
    }

    /**
     * Called by the Javascript SDK. Fires the ad end callback.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void onEndCallback() {
        for (ScJavaScriptProxyListener listener : listeners) {
            listener.onEnd();
        }
    }

    /**
     * Called by the Javascript SDK. Fires the ad capped callback.
     */
    @JavascriptInterface
    public void onCappedCallback() {
        for (ScJavaScriptProxyListener listener : listeners) {
            listener.onCapped();
        }
    }

    /**
     * Called by the Javascript SDK. Fires the prefetch callback.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void onPrefetchCompleteCallback() {
        for (ScJavaScriptProxyListener listener : listeners) {
            listener.onPrefetchComplete();
        }
    }

    /**
     * Called by the Javascript SDK. Fires the ad event callback.
     */
    @JavascriptInterface
    public void onEventCallback(@NonNull String data) {
        try {
            // Malformed JSON is logged and dropped, so listeners never get a partial ScAdInfo.
            ScAdInfo scAdInfo = new ScAdInfo(data);
            for (ScJavaScriptProxyListener listener : listeners) {
                listener.onEvent(scAdInfo);
            }
        } catch (JSONException e) {
            Log.w(TAG, "could not create ScAdInfo from \"" + data + "\" because of " + e);
        }
    }

    /**
     * Called by the Javascript SDK. Fires the ad click callback.
     */
    @JavascriptInterface
    public void onClickThruCallback(@NonNull String clickThruUrl, boolean followUrl) {
        for (ScJavaScriptProxyListener listener : listeners) {
            listener.onClickThru(clickThruUrl, followUrl);
        }
    }
}
