/*
 * Decodes a local file into a bitmap on whichever thread runs the task, then hands it to a
 * callback through the injected handler, so the callback runs on that handler's thread. The
 * callback is held only weakly, so a queued task does not keep its listener alive.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.javax.inject.Inject;

import java.io.File;
import java.lang.ref.WeakReference;

public class BitmapLoaderRunnable implements Runnable {

    WeakReference<LocalAsyncImageLoader.LoadNotify> loadNotifyWeakReference;

    @Inject BitmapUtils bitmapUtils;

    File url;
    @Inject Handler handler;

    public BitmapLoaderRunnable(File url, LocalAsyncImageLoader.LoadNotify notify) {
        //todo inject from constructor
        DaggerInjector.get().inject(this);
        loadNotifyWeakReference = new WeakReference<LocalAsyncImageLoader.LoadNotify>(notify);
        this.url = url;
    }

    @Override
    public void run() {
        final Bitmap bmp = bitmapUtils.decode(url);
        // A null decode ends the task, and the callback is never called.
        if (bmp == null) {
            return;
        }   // TODO : handle failure to load bitmap
        // A listener that has already been collected is skipped rather than notified.
        final LocalAsyncImageLoader.LoadNotify loadNotify = loadNotifyWeakReference.get();
        if (loadNotify == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                loadNotify.onImageLoaded(bmp, url.getAbsolutePath());
            }
        });
    }


}
