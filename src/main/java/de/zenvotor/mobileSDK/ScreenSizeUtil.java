/*
 * Reads the default display's width and height in pixels. When the window manager service is
 * unavailable it returns -1, the same value ScConfigurator uses for unset.
 */
package de.zenvotor.mobileSDK;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.WindowManager;

class ScreenSizeUtil {

    static int getScreenWidth(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //noinspection ConstantConditions
        if (windowManager == null) {
            return -1;
        }
        Point size = new Point();
        // Display.getSize reports the app's usable area, which can be smaller than the physical
        // screen, e.g. without a navigation bar.
        windowManager.getDefaultDisplay().getSize(size);
        return size.x;
    }

    static int getScreenHeight(@NonNull Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //noinspection ConstantConditions
        if (windowManager == null) {
            return -1;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size.y;
    }
}
