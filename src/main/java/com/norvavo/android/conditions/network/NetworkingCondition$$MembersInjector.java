/*
 * Fills the two injected fields of a NetworkingCondition from providers supplied at construction;
 * create is a static factory that calls the same constructor.
 */
package com.norvavo.android.conditions.network;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.config.Configuration;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class NetworkingCondition$$MembersInjector implements MembersInjector<NetworkingCondition> {
  private final Provider<Configuration> configurationProvider;
  private final Provider<ManifestProvider> manifestProvider;

  public NetworkingCondition$$MembersInjector(Provider<Configuration> configurationProvider, Provider<ManifestProvider> manifestProvider) {  
    this.configurationProvider = configurationProvider;
    this.manifestProvider = manifestProvider;
  }

  @Override
  public void injectMembers(NetworkingCondition instance) {
    // Rejects null with an exception before touching either provider.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each call pulls values from the providers again, so whether instances share objects depends
    // on what those providers return.
    instance.configuration = configurationProvider.get();
    instance.manifestProvider = manifestProvider.get();
  }

  public static MembersInjector<NetworkingCondition> create(Provider<Configuration> configurationProvider, Provider<ManifestProvider> manifestProvider) {  
    return new NetworkingCondition$$MembersInjector(configurationProvider, manifestProvider);
  }
}
