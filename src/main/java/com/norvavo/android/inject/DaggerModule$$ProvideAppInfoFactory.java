/*
 * Produces AppInfo by resolving a Context and a Configuration from their providers and passing
 * both to the module's provideAppInfo, which reads the app name and version from the Context and
 * the API key from the Configuration.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.config.Configuration;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideAppInfoFactory implements Factory<AppInfo> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Configuration> cfgProvider;

  public DaggerModule$$ProvideAppInfoFactory(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<Configuration> cfgProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.cfgProvider = cfgProvider;
  }

  @Override public AppInfo get() {
    // The arguments are fetched in order, Context then Configuration, each time get() runs; a null
    // AppInfo throws NullPointerException.
    AppInfo provided = module.provideAppInfo(contextProvider.get(), cfgProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AppInfo> create(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<Configuration> cfgProvider) {
    return new DaggerModule$$ProvideAppInfoFactory(module, contextProvider, cfgProvider);
  }
}
