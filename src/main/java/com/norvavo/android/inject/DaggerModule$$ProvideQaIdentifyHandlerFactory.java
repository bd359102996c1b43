/*
 * Supplies QaIdentifyHandler through the module's provideQaIdentifyHandler, which creates a new
 * handler with no arguments on every call.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.QaIdentifyHandler;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideQaIdentifyHandlerFactory implements Factory<QaIdentifyHandler> {
  private final DaggerModule module;

  public DaggerModule$$ProvideQaIdentifyHandlerFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public QaIdentifyHandler get() {
    // Both sides are unscoped, so callers never share a handler through this path; a null result
    // raises NullPointerException.
    QaIdentifyHandler provided = module.provideQaIdentifyHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QaIdentifyHandler> create(DaggerModule module) {
    return new DaggerModule$$ProvideQaIdentifyHandlerFactory(module);
  }
}
