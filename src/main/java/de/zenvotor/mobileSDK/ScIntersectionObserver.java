/*
 * Reports where an ad's WebView sits on screen to the page's JavaScript by calling
 * window.observeIntersectionCallback. Each visibility change is re-checked on the UI thread. While
 * any part of the view is visible, a fixed-rate task on the shared executor reports every
 * intervalMillis. Once the view is fully hidden, that task is cancelled and a single throttled
 * report is sent. scheduledTask and lastCallbackTime are the state these paths share.
 */
package de.zenvotor.mobileSDK;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class ScIntersectionObserver {
    private static final String TAG = "ScIntersectionObserver";

    private static long intervalMillis = 500;

    @NonNull
    private final Context context;
    @Nullable
    private final WebView webView;
    @NonNull
    private final ScheduledExecutorService executor;

    @Nullable
    private ScheduledFuture scheduledTask = null;
    /**
     * Time of the last off-screen report in epoch milliseconds; 0 lets the next one through at
     * once.
     */
    private long lastCallbackTime = 0L;

    ScIntersectionObserver(@NonNull Context context, @Nullable WebView webView, @NonNull ScheduledExecutorService executor) {
        this.context = context;
        this.webView = webView;
        this.executor = executor;
    }

    @SuppressWarnings("WeakerAccess")
    void onVisibilityChanged(final boolean visible) {
        // A true flag only cancels the periodic reports; the false path measures the view itself
        // rather than relying on the flag.
        if (visible) {
            stopScheduling();
        }
        else {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        //noinspection ConstantConditions
                        if (webView != null) {
                            // getGlobalVisibleRect returns true when any part of the view is on
                            // screen, so partial visibility keeps the periodic reports running,
                            // and resetting the time lets the next hidden report pass the
                            // throttle.
                            if (webView.getGlobalVisibleRect(new Rect())) {
                                lastCallbackTime = 0;
                                startScheduling();
                            } else {
                                stopScheduling();

                                long now = new Date().getTime();
                                // Throttle example: last report at 1000 ms and now 1300 ms gives
                                // 1300 >= 1500, false, so nothing is sent; from 1500 ms on one is
                                // sent.
                                boolean canNotify = now >= lastCallbackTime + intervalMillis;

                                if (canNotify) {
                                    lastCallbackTime = now;
                                    notifyIntersection();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void notifyIntersection() {
        if (webView != null) {
            // Left and top are measured relative to the root view, while width and height are the
            // screen size from ScreenSizeUtil, not the view's size.
            Point offsetOnScreen = getOffsetOnScreen(new Point(0, 0), webView, webView.getRootView());
            postIntersection(offsetOnScreen.x, offsetOnScreen.y, ScreenSizeUtil.getScreenWidth(context), ScreenSizeUtil.getScreenHeight(context));
        }
    }

    /**
     * Example: view at screen (100, 400), root view at (0, 50) and a zero offset give (100, 350).
     */
    private Point getOffsetOnScreen(@NonNull Point offset, @NonNull View view, @NonNull View rootView) {
        int viewCoords[] = new int[2];
        int rootViewCoords[] = new int[2];
        view.getLocationOnScreen(viewCoords);
        rootView.getLocationOnScreen(rootViewCoords);
        return new Point(viewCoords[0] - rootViewCoords[0] + offset.x, viewCoords[1] - rootViewCoords[1] + offset.y);
    }

    private void postIntersection(final int x, final int y, final int width, final int height) {
        if (webView != null) {
            // Posting to the view runs loadUrl on the UI thread, because the periodic task calls
            // this from an executor thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        if (ScAdView.loggingEnabled) {
                            Log.v(TAG, "x=" + x + ", y=" + y + ", width=" + width + ", height=" + height +
                                    " webView#=" + webView.hashCode());
                        }
                        // Locale.ENGLISH keeps the numbers as ASCII digits for JavaScript; y
                        // becomes top and x becomes left.
                        webView.loadUrl(String.format(Locale.ENGLISH,
                            "javascript:window.observeIntersectionCallback([{" +
                            "boundingClientRect: {" +
                            "top: %d, left: %d, width: %d, height: %d" +
                            "}}])", y, x, width, height));
                    }
                }
            });
        }
    }

    void stopScheduling() {
        if (scheduledTask != null) {
            // cancel(true) also interrupts a report that is running; clearing the field lets
            // startScheduling create a fresh task later.
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }

    private void startScheduling() {
        if (scheduledTask == null) {
            // An initial delay of 0 sends the first report at once, then one every intervalMillis.
            scheduledTask = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    notifyIntersection();
                }
            }, 0, intervalMillis, TimeUnit.MILLISECONDS);
        }
    }
}
