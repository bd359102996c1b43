/*
 * Builds a thumbnail for a video path, caches it under that path and posts it through the injected
 * handler to a weakly held callback. Any BitmapCreatorException is swallowed, so a failed
 * thumbnail leaves no cache entry and produces no callback.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.javax.inject.Inject;

import java.lang.ref.WeakReference;

public class VideoThumbnailLoaderRunnable implements Runnable {

    private WeakReference<LocalAsyncImageLoader.LoadNotify> loadNotifyWeakReference;

    @Inject BitmapUtils bitmapUtils;
    @Inject Handler handler;
    @Inject SmallBitmapCache bitmapCache;

    private String url;

    /**
     * The arguments come callback first and URL second, the reverse of the other loader runnables.
     */
    public VideoThumbnailLoaderRunnable(LocalAsyncImageLoader.LoadNotify callback, String url) {
        //todo inject from constructor
        DaggerInjector.get().inject(this);
        loadNotifyWeakReference = new WeakReference<LocalAsyncImageLoader.LoadNotify>(callback);
        this.url = url;
    }

    @Override
    public void run() {
        try {
            final Bitmap bitmap = bitmapUtils.decodeVideo(url);
            // The bitmap is cached before the listener check, so a thumbnail that finishes after
            // its listener is collected still serves later loadThumbnail calls.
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
        }
    }
}
