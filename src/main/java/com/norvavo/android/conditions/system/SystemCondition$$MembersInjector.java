/*
 * Fills the two injected fields of a SystemCondition from Dagger providers. create builds the
 * injector from the two providers, and each injectMembers call takes a fresh value from each
 * provider and assigns it straight to the package-visible fields.
 */
package com.norvavo.android.conditions.system;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.util.PreferencesStore;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SystemCondition$$MembersInjector implements MembersInjector<SystemCondition> {
  private final Provider<Configuration> configurationProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public SystemCondition$$MembersInjector(Provider<Configuration> configurationProvider, Provider<PreferencesStore> preferencesStoreProvider) {
    this.configurationProvider = configurationProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  /**
   * A null target is rejected with a NullPointerException before either provider is asked for a
   * value.
   */
  @Override public void injectMembers(SystemCondition instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.configuration = configurationProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
  }

  public static MembersInjector<SystemCondition> create(Provider<Configuration> configurationProvider, Provider<PreferencesStore> preferencesStoreProvider) {  
      return new SystemCondition$$MembersInjector(configurationProvider, preferencesStoreProvider);
  }
}
