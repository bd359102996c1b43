package com.norvavo.android.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs packet and attachment uploads and the plugins' network work, one request at a time.
 */
public interface NetworkExecutor {
    NetworkExecutor DEFAULT = new NetworkExecutor() {
        // One thread means only one request is in flight, and requests start in the order they
        // were queued.
        final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Daemon threads, so pending SDK work never keeps the host process alive.
                Thread thread = new Thread(runnable, "sdk-network");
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
