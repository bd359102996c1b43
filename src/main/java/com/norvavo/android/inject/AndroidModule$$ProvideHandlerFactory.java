package com.norvavo.android.inject;

import android.os.Handler;

import ext.dagger.Factory;

/**
 * Factory that exposes the module's Handler.
 */
public final class AndroidModule$$ProvideHandlerFactory implements Factory<Handler> {
  private final AndroidModule module;

  public AndroidModule$$ProvideHandlerFactory(
      AndroidModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every get(). A null Handler throws instead of being injected.
   */
  @Override public Handler get() {
    Handler provided = module.provideHandler();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores the module.
   */
  public static Factory<Handler> create(AndroidModule module) {
    return new AndroidModule$$ProvideHandlerFactory(module);
  }
}
