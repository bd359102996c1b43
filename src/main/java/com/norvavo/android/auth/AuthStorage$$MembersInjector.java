/*
 * Fills the injected preferencesStore field of an AuthStorage from a Provider. The static create
 * method is only a factory around the constructor.
 */
package com.norvavo.android.auth;

import com.norvavo.android.util.PreferencesStore;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class AuthStorage$$MembersInjector implements MembersInjector<AuthStorage> {
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public AuthStorage$$MembersInjector(Provider<PreferencesStore> preferencesStoreProvider) {  
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public void injectMembers(AuthStorage instance) {
    // A null instance is rejected here, before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The provider is queried on each injection, so whether instances share one store depends on
    // that provider.
    instance.preferencesStore = preferencesStoreProvider.get();  
  }

  public static MembersInjector<AuthStorage> create(Provider<PreferencesStore> preferencesStoreProvider) {  
      return new AuthStorage$$MembersInjector(preferencesStoreProvider);
  }
}
