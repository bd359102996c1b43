/*
 * Wraps Android system services to answer hardware and connectivity questions: camera presence,
 * screen size in portrait terms and Wi-Fi state. The services and permission checker are passed in
 * once and kept. Each method queries them afresh on every call, so results reflect the device
 * state at that moment.
 */
package com.norvavo.android.hardware;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.norvavo.android.conditions.ManifestProvider;

public class HardwareProxy {

    PackageManager packageManager;
    WindowManager windowManager;
    ConnectivityManager connectivityManager;
    ManifestProvider manifestProvider;

    public HardwareProxy(PackageManager packageManager,
                         WindowManager windowManager,
                         ConnectivityManager connectivityManager,
                         ManifestProvider manifestProvider) {
        this.packageManager = packageManager;
        this.windowManager = windowManager;
        this.connectivityManager = connectivityManager;
        this.manifestProvider = manifestProvider;
    }

    public boolean hasCamera() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public Point provideScreenSizePortrait() {
        final Display display = windowManager.getDefaultDisplay();
        final Point point = new Point();

        // At 90 or 270 degrees the display reports its sides swapped, so they are exchanged. For
        // example, a reading of width 1920 and height 1080 while rotated gives x=1080 and y=1920.
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                point.x = display.getHeight();
                point.y = display.getWidth();
                break;
            default:
                point.x = display.getWidth();
                point.y = display.getHeight();
                break;
        }

        return point;
    }

    public boolean isConnectedWithWiFi() {
        // Without ACCESS_NETWORK_STATE the connectivity query can't be made, so the method reports
        // Wi-Fi as connected.
        if (!manifestProvider.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            // If the permission was not granted, override
            return true;
        }

        NetworkInfo connection = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo, returned when the device has no Wi-Fi network type, also counts as
        // connected. A connection that is still connecting counts as well.
        return connection == null || connection.isConnectedOrConnecting();
    }
}
