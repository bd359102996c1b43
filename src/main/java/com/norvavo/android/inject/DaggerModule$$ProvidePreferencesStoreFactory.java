/*
 * Builds the PreferencesStore from three inputs: get() resolves a Context, an AppInfo and an
 * SdkExecutor from their providers, in that order, and passes them to the module's
 * providePreferencesStore.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.util.PreferencesStore;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvidePreferencesStoreFactory implements Factory<PreferencesStore> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;
  /**
   * The module's provideAppInfo, which produces this type, itself needs a Context and a
   * Configuration, so building the store can pull in those bindings as well.
   */
  private final Provider<AppInfo> appInfoProvider;
  /**
   * The module's provideSdkExecutor returns SdkExecutor.DEFAULT for this type.
   */
  private final Provider<SdkExecutor> sdkExecutorProvider;

  public DaggerModule$$ProvidePreferencesStoreFactory(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<SdkExecutor> sdkExecutorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appInfoProvider = appInfoProvider;
    this.sdkExecutorProvider = sdkExecutorProvider;
  }

  @Override public PreferencesStore get() {
    // Each call builds a new store here; a single shared store depends on the @Singleton scope of
    // the module method. A null result is refused.
    PreferencesStore provided = module.providePreferencesStore(contextProvider.get(), appInfoProvider.get(), sdkExecutorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PreferencesStore> create(
      DaggerModule module,
      Provider<Context> contextProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<SdkExecutor> sdkExecutorProvider) {
    return new DaggerModule$$ProvidePreferencesStoreFactory(module, contextProvider, appInfoProvider, sdkExecutorProvider);
  }
}
