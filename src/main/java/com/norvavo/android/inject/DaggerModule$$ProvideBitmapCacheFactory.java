/*
 * Supplies SmallBitmapCache by passing a Context from contextProvider to the module's
 * provideBitmapCache, which sizes the cache from the device memory class.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.ui.util.SmallBitmapCache;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideBitmapCacheFactory implements Factory<SmallBitmapCache> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideBitmapCacheFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public SmallBitmapCache get() {
    // Each call runs the module method, which queries ActivityManager again and builds a new
    // cache; reuse of one cache relies on the @Singleton scope of that method.
    SmallBitmapCache provided = module.provideBitmapCache(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SmallBitmapCache> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideBitmapCacheFactory(module, contextProvider);
  }
}
