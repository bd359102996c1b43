/*
 * Exposes the permission field of the cached bootstrap as a Permission binding, looked up through
 * the ApiResponseCache that apiResponseCacheProvider supplies.
 */
package com.norvavo.android.inject;

import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.model.Permission;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideBootstrapPermissionFactory implements Factory<Permission> {
  private final DaggerModule module;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;

  public DaggerModule$$ProvideBootstrapPermissionFactory(
      DaggerModule module,
      Provider<ApiResponseCache> apiResponseCacheProvider) {
    this.module = module;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
  }

  @Override public Permission get() {
    // The value is read again on each call; if the cache holds no bootstrap, the field access in
    // the module throws NullPointerException, and a null permission field makes the check below
    // throw one.
    Permission provided = module.provideBootstrapPermission(apiResponseCacheProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Permission> create(
      DaggerModule module,
      Provider<ApiResponseCache> apiResponseCacheProvider) {
    return new DaggerModule$$ProvideBootstrapPermissionFactory(module, apiResponseCacheProvider);
  }
}
