/*
 * Supplies ApiResponseCache through the module's provideApiResponseCache and throws
 * NullPointerException if that returns null.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.ApiResponseCache;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideApiResponseCacheFactory implements Factory<ApiResponseCache> {
  private final DaggerModule module;

  public DaggerModule$$ProvideApiResponseCacheFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public ApiResponseCache get() {
    // Each call reaches the module method, which builds a new cache; keeping a single cache relies
    // on the @Singleton scope on that method, not on this class.
    ApiResponseCache provided = module.provideApiResponseCache();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiResponseCache> create(DaggerModule module) {
    return new DaggerModule$$ProvideApiResponseCacheFactory(module);
  }
}
