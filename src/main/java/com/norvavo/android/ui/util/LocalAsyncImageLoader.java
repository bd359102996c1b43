/*
 * Loads bitmaps from local files, scaled local images, network URLs and video thumbnails, and
 * delivers each one through a LoadNotify callback. Scaled, network and thumbnail requests check
 * the injected cache first and call back at once on a hit; on a miss they queue a loader task.
 * Local, scaled and thumbnail tasks run on the injected image executor. Network tasks go to a
 * private five-thread pool whose futures are kept so that cancel can stop them.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;

import com.norvavo.android.executors.ImageExecutor;
import com.norvavo.android.inject.DaggerInjector;

import ext.javax.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class LocalAsyncImageLoader {

    private final static String TAG = "LocalAsyncImageLoader";

    @Inject ImageExecutor imageExecutor;
    @Inject SmallBitmapCache bitmapCache;

    ThreadPoolExecutor networkExecutor;

    /**
     * Holds futures of network tasks only; tasks sent to imageExecutor are not tracked, and cancel
     * does not reach them.
     */
    List<Future> spooledTasks;

    private LocalAsyncImageLoader() {
        networkExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        spooledTasks = new ArrayList<Future>();
        DaggerInjector.get().inject(this);
    }

    public static LocalAsyncImageLoader newInstance() {
        return new LocalAsyncImageLoader();
    }

    /**
     * Empties the injected cache before it cancels the network tasks.
     */
    public void cancel() {
        bitmapCache.evictAll();
        cancelTasks();
    }

    private void cancelTasks() {
        //cancel background threads from executing and remove futures from list
        Iterator<Future> iter = spooledTasks.iterator();
        while (iter.hasNext()) {
            Future f = iter.next();
            // Passing true interrupts a download that is already running; a task that has already
            // finished is unaffected.
            f.cancel(true);
            iter.remove();
        }
        //remove any wayward tasks from executor
        networkExecutor.purge();
    }

    public void loadOriginal(File f, LoadNotify callback) {
        if (f == null) {
            return;
        }
        imageExecutor.execute(new BitmapLoaderRunnable(f, callback));
    }

    public void loadScaled(String imageUrl, LoadNotify callback) {
        if (imageUrl == null) {
            return;
        }
        Bitmap b = bitmapCache.get(imageUrl);
        if (b == null) {
            imageExecutor.execute(new ScaledBitmapLoaderRunnable(imageUrl, callback));
        } else {
            // On a hit the callback runs immediately on the caller's thread, unlike a miss, which
            // is delivered later through a handler post.
            callback.onImageLoaded(b, imageUrl);
        }
    }

    public void loadNetwork(String imageUrl, LoadNotify callback) {
        if (imageUrl == null) {
            return;
        }
        Bitmap b = bitmapCache.get(imageUrl);
        if (b == null) {
            spoolTask(new NetworkBitmapLoaderRunnable(imageUrl, callback));
        } else {
            callback.onImageLoaded(b, imageUrl);
        }
    }

    /**
     * Unlike the other load methods, a null videoUrl is not rejected here and goes straight to the
     * cache lookup.
     */
    public void loadThumbnail(String videoUrl, LoadNotify callback) {
        Bitmap b = bitmapCache.get(videoUrl);
        if (b == null) {
            imageExecutor.execute(new VideoThumbnailLoaderRunnable(callback, videoUrl));
        } else {
            callback.onImageLoaded(b, videoUrl);
        }
    }

    private void spoolTask(Runnable r) {
        Future f = networkExecutor.submit(r);
        spooledTasks.add(f);
    }

    public interface LoadNotify {
        void onImageLoaded(Bitmap bitmap, String pathOrUrl);

        LoadNotify EMPTY = new LoadNotify() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String pathOrUrl) {
            }
        };
    }

}
