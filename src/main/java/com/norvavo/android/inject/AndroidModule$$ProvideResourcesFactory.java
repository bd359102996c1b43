package com.norvavo.android.inject;

import android.content.Context;
import android.content.res.Resources;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Factory that takes the Resources from the graph's Context.
 */
public final class AndroidModule$$ProvideResourcesFactory implements Factory<Resources> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule$$ProvideResourcesFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched and the module is asked on each get(). A null Resources throws rather
   * than being injected.
   */
  @Override public Resources get() {
    Resources provided = module.provideResources(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores its arguments. Nothing is provided until get() is called.
   */
  public static Factory<Resources> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule$$ProvideResourcesFactory(module, contextProvider);
  }
}
