/*
 * Supplies a LoggerInterface to the injection graph by calling the module's provdeLoggerInterface
 * on each get(), and rejects a null result with NullPointerException.
 */
package com.norvavo.android.inject;

import com.norvavo.android.log.LoggerInterface;

import ext.dagger.Factory;

public final class DaggerModule$$ProvdeLoggerInterfaceFactory implements Factory<LoggerInterface> {
  private final DaggerModule module;

  public DaggerModule$$ProvdeLoggerInterfaceFactory(
      DaggerModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here, so every call goes through the module, which returns a new Logger each
   * time.
   */
  @Override public LoggerInterface get() {
    LoggerInterface provided = module.provdeLoggerInterface();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LoggerInterface> create(DaggerModule module) {
    return new DaggerModule$$ProvdeLoggerInterfaceFactory(module);
  }
}
