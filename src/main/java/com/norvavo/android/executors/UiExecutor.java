package com.norvavo.android.executors;

/**
 * Posts UiRunnable tasks to run later, on a thread the implementation chooses.
 */
public interface UiExecutor {
    void post(UiRunnable runnable);
}
