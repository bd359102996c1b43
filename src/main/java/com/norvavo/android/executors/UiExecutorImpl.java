package com.norvavo.android.executors;

import android.os.Handler;

/**
 * Runs each posted UiRunnable on the Handler's looper thread, queued behind any messages already
 * waiting.
 */
public class UiExecutorImpl implements UiExecutor {

    private Handler handler;

    public UiExecutorImpl(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void post(UiRunnable runnable) {
        handler.post(runnable);
    }

}
