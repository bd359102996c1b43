/*
 * Exposes the bootstrap configuration held in the API response cache: get() fetches the
 * ApiResponseCache from its provider, and the module's provideBootstrapConfiguration reads
 * getBootstrap().getConfiguration() from it.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideBootstrapConfigurationFactory implements Factory<BootstrapConfiguration> {
  private final DaggerModule module;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;

  public DaggerModule$$ProvideBootstrapConfigurationFactory(
      DaggerModule module,
      Provider<ApiResponseCache> apiResponseCacheProvider) {
    this.module = module;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
  }

  @Override public BootstrapConfiguration get() {
    // The value is read from the cache on every call, so it reflects whatever bootstrap the cache
    // holds at that moment; a null bootstrap makes the module throw NullPointerException, and a
    // null configuration makes the check below throw one.
    BootstrapConfiguration provided = module.provideBootstrapConfiguration(apiResponseCacheProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BootstrapConfiguration> create(
      DaggerModule module,
      Provider<ApiResponseCache> apiResponseCacheProvider) {
    return new DaggerModule$$ProvideBootstrapConfigurationFactory(module, apiResponseCacheProvider);
  }
}
