package com.norvavo.android.crash;

import android.util.Log;

import com.norvavo.android.crash.di.CrashInjector;
import com.norvavo.android.inject.DaggerInjector;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself to be the system uncaught exception handler, logs the
 * exception and then passes it on to the original exception handler, if
 * {@link #unhook()} is not called.
 */
public class ApplauseUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

  Thread.UncaughtExceptionHandler previousExceptionHandler = null;
  private boolean hooked = false;

  public void hook() {
    // Saves the current handler so crashes can still be passed on and the handler restored by
    // unhook.
    previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
    hooked = true;
  }

  public void unhook() {
    // If no handler was set before hook, this handler stays installed as the default even after
    // unhook.
    if (previousExceptionHandler != null) {
      Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
      previousExceptionHandler = null;
    }
    hooked = false;
  }

  public boolean isHooked() {
    return hooked;
  }

  @Override public void uncaughtException(Thread thread, Throwable exception) {
    Log.e("SDK", "Intercepted uncaught exception: " + exception.toString());
    exception.printStackTrace();

    // CrashInjector must be started first, or get returns null and this line throws inside the
    // crash path.
    CaughtExceptionInterface caughtExceptionInterface =
        CrashInjector.get().getCaughtExceptionInterface();
    caughtExceptionInterface.reportCrash(exception);
    awaitStoredCrash();

    // Forwarding lets the platform handler still end the process after the crash is stored.
    if (previousExceptionHandler != null) {
      previousExceptionHandler.uncaughtException(thread, exception);
    }
  }

  /**
   * The crash row is written on the serial database executor, and the platform handler ends the
   * process next: wait (at most two seconds) until the executor has reached the crash.
   */
  void awaitStoredCrash() {
    final CountDownLatch stored = new CountDownLatch(1);
    DaggerInjector.get().getDatabaseExecutor().execute(new Runnable() {
      @Override public void run() {
        stored.countDown();
      }
    });
    try {
      stored.await(2, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
