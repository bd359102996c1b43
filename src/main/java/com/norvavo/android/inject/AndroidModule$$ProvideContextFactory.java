package com.norvavo.android.inject;

import android.content.Context;

import ext.dagger.Factory;

/**
 * Factory that exposes the module's Context.
 */
public final class AndroidModule$$ProvideContextFactory implements Factory<Context> {
  private final AndroidModule module;

  public AndroidModule$$ProvideContextFactory(
      AndroidModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every get(). A null Context throws instead of reaching any dependent
   * factory.
   */
  @Override public Context get() {
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores the module.
   */
  public static Factory<Context> create(AndroidModule module) {
    return new AndroidModule$$ProvideContextFactory(module);
  }
}
