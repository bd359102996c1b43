package com.norvavo.android.conditions;

import android.content.Context;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Makes a new ManifestProvider on every get(). The Context is fetched from the provider each time,
 * and nothing is cached here.
 */
public final class ManifestProvider$$Factory implements Factory<ManifestProvider> {
  private final Provider<Context> contextProvider;

  public ManifestProvider$$Factory(Provider<Context> contextProvider) {    
    this.contextProvider = contextProvider;
  }

  @Override
  public ManifestProvider get() {    
    return new ManifestProvider(contextProvider.get());
  }

  public static Factory<ManifestProvider> create(Provider<Context> contextProvider) {  
    return new ManifestProvider$$Factory(contextProvider);
  }
}
