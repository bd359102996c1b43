package com.norvavo.android.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's start, identify, login and preference writes, one task at a time on one thread (the
 * start prepares a Looper on it).
 */
public interface SdkExecutor {
    SdkExecutor DEFAULT = new SdkExecutor() {
        // The single thread is reused for every task, so the Looper prepared during start stays
        // with the thread that runs later tasks.
        final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Daemon threads, so pending SDK work never keeps the host process alive.
                Thread thread = new Thread(runnable, "sdk-executor");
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
