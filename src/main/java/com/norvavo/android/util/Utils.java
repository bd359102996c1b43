/*
 * Static helpers that read the app's label, icon and version from PackageManager, falling back to
 * defaults when a lookup fails. They also unregister a broadcast receiver while ignoring errors,
 * collect every view of a given class in a view tree, and check a system property that turns on
 * debug logging.
 */
package com.norvavo.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.model.Version;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Utils {
    private Utils() {
    }

    public static String getApplicationName(final Context context) {
        String packageName = context.getPackageName();

        // Uses the injected PackageManager, whereas getApplicationVersion asks the passed context
        // for its own.
        PackageManager pm = DaggerInjector.get().getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // The label may not be a plain String, so String.valueOf turns it into text.
            return String.valueOf(pm.getApplicationLabel(ai));
        } catch (final PackageManager.NameNotFoundException ignore) {
        }

        // Fall back to the package name when the application info is unavailable
        return packageName;
    }


    public static int getApplicationIconId(final Context context) {
        PackageManager pm = DaggerInjector.get().getPackageManager();
        // Keeps the platform's default app icon when the lookup fails or the app declares no icon
        // (icon is 0).
        int iconResourceId = android.R.mipmap.sym_def_app_icon;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            if (appInfo.icon > 0) {
                iconResourceId = appInfo.icon;
            }
        } catch (final PackageManager.NameNotFoundException ignored) {
        }

        return iconResourceId;
    }

    public static Version getApplicationVersion(final Context context) {
        // If the package cannot be found, the result is version 0 named "(Unknown)".
        int version = 0;
        String versionName = "(Unknown)";

        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            version = pi.versionCode;
            versionName = pi.versionName;
            // A missing version name is built from the code, so version code 7 becomes "v7".
            if (versionName == null) {
                versionName = "v" + Integer.toString(version);
            }
        } catch (final PackageManager.NameNotFoundException ignored) {
        }

        return new Version(version, versionName);
    }

    /**
     * Null arguments return at once. Any exception from unregisterReceiver, such as one for a
     * receiver that was never registered, is ignored.
     */
    public static void unregisterReceiverSafely(final Context context, final BroadcastReceiver broadcastReceiver) {
        try {
            if (context == null) {
                return;
            }

            if (broadcastReceiver == null) {
                return;
            }

            context.unregisterReceiver(broadcastReceiver);
        } catch (final Exception ignore) {
        }
    }

    /**
     * Walks the tree depth-first and pre-order: the view itself comes first, then each child's
     * subtree in child-index order. isInstance also matches subclasses. A null view or class gives
     * an empty list.
     */
    public static List<View> findViewsByClass(final View view, final Class<?> clazz) {
        List<View> views = new ArrayList<>();
        if (view == null || clazz == null) {
            return views;
        }

        if (clazz.isInstance(view)) {
            views.add(view);
        }

        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                views.addAll(findViewsByClass(child, clazz));
            }
        }
        return views;
    }

    /**
     * Used to enable additional logging through the following command
     * adb shell setprop debug.sdk.log 1
     */
    public static boolean isDebugLogEnabled() {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Only the exact
            // value "1" turns logging on, and any of the caught reflection failures gives false.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class);
            String logProperty = (String) get.invoke(null, "debug.sdk.log");
            return (logProperty != null && logProperty.equals("1"));
        } catch (ClassNotFoundException ignore) {
        } catch (NoSuchMethodException ignore) {
        } catch (IllegalAccessException ignore) {
        } catch (InvocationTargetException ignore) {
        }

        return false;
    }

}
