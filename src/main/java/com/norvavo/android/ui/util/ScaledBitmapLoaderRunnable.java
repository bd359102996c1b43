/*
 * Decodes a scaled bitmap for the given path, caches it under that path and posts it to the
 * callback through the injected handler. A BitmapCreatorException from decoding ends the task
 * quietly, with nothing cached and no callback.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.javax.inject.Inject;

import java.lang.ref.WeakReference;

public class ScaledBitmapLoaderRunnable implements Runnable {

    private WeakReference<LocalAsyncImageLoader.LoadNotify> loadNotifyWeakReference;

    @Inject BitmapUtils bitmapUtils;
    @Inject SmallBitmapCache bitmapCache;
    @Inject Handler handler;

    String url;

    public ScaledBitmapLoaderRunnable(String url, LocalAsyncImageLoader.LoadNotify callback) {
        //todo inject from constructor
        DaggerInjector.get().inject(this);
        loadNotifyWeakReference = new WeakReference<LocalAsyncImageLoader.LoadNotify>(callback);
        this.url = url;
    }

    @Override
    public void run() {
        try {
            final Bitmap bitmap = bitmapUtils.decodeScaled(url);
            // The result is cached before the callback check, so even when the listener is gone
            // the bitmap still serves later loadScaled calls.
            bitmapCache.put(url, bitmap);

            final LocalAsyncImageLoader.LoadNotify loadNotify = loadNotifyWeakReference.get();
            if (loadNotify == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadNotify.onImageLoaded(bitmap, url);
                }
            });
        } catch (BitmapUtils.BitmapCreatorException e) {
            // TODO : handle failure to load bitmap
            return;
        }
    }
}
