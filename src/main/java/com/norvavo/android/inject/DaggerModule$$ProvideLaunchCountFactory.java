/*
 * Builds the LaunchCount from a PreferencesStore: get() resolves the store from its provider and
 * passes it to the module's provideLaunchCount, which wraps it in a new LaunchCount.
 */
package com.norvavo.android.inject;

import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.util.PreferencesStore;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideLaunchCountFactory implements Factory<LaunchCount> {
  private final DaggerModule module;
  /**
   * Resolving a PreferencesStore in turn needs a Context, an AppInfo and an SdkExecutor, according
   * to the module's providePreferencesStore.
   */
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public DaggerModule$$ProvideLaunchCountFactory(
      DaggerModule module,
      Provider<PreferencesStore> preferencesStoreProvider) {
    this.module = module;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override public LaunchCount get() {
    // Nothing is cached here, and a null result is refused.
    LaunchCount provided = module.provideLaunchCount(preferencesStoreProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LaunchCount> create(
      DaggerModule module,
      Provider<PreferencesStore> preferencesStoreProvider) {
    return new DaggerModule$$ProvideLaunchCountFactory(module, preferencesStoreProvider);
  }
}
