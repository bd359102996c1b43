package com.norvavo.android.conditions;

import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.util.PreferencesStore;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Sets BuildCondition's two injected fields. Each injectMembers call asks both providers again.
 */
public final class BuildCondition$$MembersInjector implements MembersInjector<BuildCondition> {
  private final Provider<LaunchCount> launchCountProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public BuildCondition$$MembersInjector(Provider<LaunchCount> launchCountProvider, Provider<PreferencesStore> preferencesStoreProvider) {    
    this.launchCountProvider = launchCountProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public void injectMembers(BuildCondition instance) {
    // A null instance is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Field order is free, since neither value depends on the other.
    instance.launchCount = launchCountProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
  }

  public static MembersInjector<BuildCondition> create(Provider<LaunchCount> launchCountProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
    return new BuildCondition$$MembersInjector(launchCountProvider, preferencesStoreProvider);
  }
}
