package com.norvavo.android.executors;

/**
 * Runnable subtype that marks tasks meant to be passed to UiExecutor.
 */
public interface UiRunnable extends Runnable{

}
