/*
 * Downloads an image from a URL, decodes it, stores it in the injected cache under that URL, then
 * posts it to the callback through the injected handler. Any failure while opening or decoding
 * yields null, which ends the task with no callback. The callback is held weakly, so a collected
 * listener is skipped.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.javax.inject.Inject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

public class NetworkBitmapLoaderRunnable implements Runnable {

    private WeakReference<LocalAsyncImageLoader.LoadNotify> loadNotifyWeakReference;

    @Inject BitmapUtils bitmapUtils;
    @Inject SmallBitmapCache bitmapCache;
    @Inject Handler handler;

    String url;

    public NetworkBitmapLoaderRunnable(String url, LocalAsyncImageLoader.LoadNotify callback) {
        //todo inject from constructor
        DaggerInjector.get().inject(this);
        loadNotifyWeakReference = new WeakReference<LocalAsyncImageLoader.LoadNotify>(callback);
        this.url = url;
    }

    /**
     * Opens the URL's stream and decodes it, or returns null on any exception, including a
     * malformed URL or a decode error. The stream is closed whenever it was opened.
     */
    Bitmap downloadImageFromUrl(String imageUrl) {
        InputStream is = null;
        try {
            URL url = new URL(imageUrl);
            is = url.openStream();
            return bitmapUtils.decode(is);
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Bitmap downloadImageIntoCache(String imageUrl) {
        Bitmap b = downloadImageFromUrl(imageUrl);
        // Only a non-null bitmap is cached, so a failed download leaves no entry and a later
        // request tries again.
        if (b != null) {
            bitmapCache.put(imageUrl, b);
        }
        return b;
    }

    @Override
    public void run() {
        final Bitmap image = downloadImageIntoCache(url);
        if (image == null) {
            return;
        }   // TODO : handle failure to load bitmap
        final LocalAsyncImageLoader.LoadNotify loadNotify = loadNotifyWeakReference.get();
        if (loadNotify == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                loadNotify.onImageLoaded(image, url);
            }
        });
    }


}
