package com.norvavo.android.crash.di;

/**
 * Responsible for dependency injection for the Crash plugin.
 */
public class CrashInjector {
  /**
   * Null until start runs; every caller of get depends on start having run first.
   */
  static CrashAppComponent component;

  public static void start(CrashModule crashModule) {
    component = CrashAppComponent.Initializer.init(crashModule);
  }

  public static CrashAppComponent get() {
    return component;
  }
}
