package com.norvavo.android.inject;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.nfc.NfcManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;

import ext.dagger.Provides;

/**
 * Provides the host's Context and the platform services taken from it.
 */
@ext.dagger.Module
public class AndroidModule {
    /**
     * The one Context for the whole graph. Every provider below that takes a Context gets the
     * instance returned by provideContext.
     */
    private final Context context;

    public AndroidModule(Context context) {
        // Keeps the context the host passed, so an Activity given at start stays an Activity.
        this.context = context;
    }

    /**
     * Hands back the Context exactly as given. Whether it is an Activity or the application
     * depends on what the host passed.
     */
    @Provides public Context provideContext() {
        return context;
    }

    /**
     * Bound to the main looper: the SDK starts on its own thread, whose looper never loops.
     */
    @Provides public Handler provideHandler() {
        // Anything posted to this Handler runs on the UI thread, whichever thread asked for it.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * The inflater inherits the given context, so an Activity context gives views that Activity's
     * theme.
     */
    @Provides public LayoutInflater provideLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    @Provides public NfcManager provideNfcManger(Context context) {
        return (NfcManager) context.getSystemService(Context.NFC_SERVICE);
    }

    @Provides public AudioManager provideAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Provides public WindowManager provideWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Provides public ConnectivityManager provideConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides public WifiManager provideWifiManager(Context context) {
        // Read from the application context, not the given one. On some platform versions a
        // WifiManager taken from an Activity context keeps that Activity alive.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Provides public PackageManager providePackageManager(Context context) {
        return context.getPackageManager();
    }

    @Provides public Resources provideResources(Context context) {
        return context.getResources();
    }

    @Provides public ContentResolver provideContentResolver(Context context) {
        return context.getContentResolver();
    }

    @Provides public SensorManager provideSensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Provides public TelephonyManager provideTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Provides public LocationManager provideLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
