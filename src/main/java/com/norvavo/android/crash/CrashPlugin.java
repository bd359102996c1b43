/*
 * Plugin that, when loaded, starts the crash dependency graph and installs the uncaught exception
 * handler, and that restores the previous handler when unloaded.
 */
package com.norvavo.android.crash;

import android.content.Context;

import com.norvavo.android.Plugin;
import com.norvavo.android.crash.di.CrashInjector;
import com.norvavo.android.crash.di.CrashModule;
import com.norvavo.android.log.LibLog;

public class CrashPlugin extends Plugin.SimplePluginImpl {
  ApplauseUncaughtExceptionHandler exceptionHandler;

  @Override
  public void load(Context context) {
    LibLog.log("Loading Crash plugin");
    // Starting the injector first ensures the handler can look up its reporter as soon as it is
    // hooked.
    CrashInjector.start(new CrashModule());
    exceptionHandler = new ApplauseUncaughtExceptionHandler();
    exceptionHandler.hook();
  }

  @Override
  public void unload() {
    LibLog.log("Unloading Crash plugin");
    // Requires load to have run first, since exceptionHandler is set only there.
    exceptionHandler.unhook();
  }
}
