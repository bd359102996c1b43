package com.norvavo.android.executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs every database write on one thread, in the order the writes were queued, so a new packet is
 * stored before the items that follow it.
 */
public interface DatabaseExecutor {
    DatabaseExecutor DEFAULT = new DatabaseExecutor() {
        // With one thread, writes never overlap and run in the order they were queued. If a task
        // throws, a new thread replaces the old one.
        final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Daemon threads, so pending SDK work never keeps the host process alive.
                Thread thread = new Thread(runnable, "sdk-database");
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
     * Queues the task and returns at once. The task runs later on the database thread.
     */
    void execute(Runnable runnable);
}
