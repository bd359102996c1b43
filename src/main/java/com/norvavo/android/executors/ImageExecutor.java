package com.norvavo.android.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs image work (PNG compression, gallery, camera and video imports, thumbnails) on two threads.
 */
public interface ImageExecutor {
    ImageExecutor DEFAULT = new ImageExecutor() {
        // Two threads let two image jobs run at once, and they can finish in any order. Further
        // jobs wait in an unbounded queue.
        final Executor executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Daemon threads, so pending SDK work never keeps the host process alive.
                Thread thread = new Thread(runnable, "sdk-image");
                thread.setDaemon(true);
                return thread;
            }
        });

        @Override
        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }
    };

    /**
     * Queues the task and returns at once, without waiting for it to run.
     */
    void execute(Runnable runnable);
}
