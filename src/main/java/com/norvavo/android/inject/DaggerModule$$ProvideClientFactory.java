/*
 * Supplies the AbstractClient: get() fetches the Configuration, and the module's provideClient
 * returns a QaClient when its mode is QA and a MarketClient otherwise.
 */
package com.norvavo.android.inject;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.logic.AbstractClient;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideClientFactory implements Factory<AbstractClient> {
  private final DaggerModule module;
  private final Provider<Configuration> cfgProvider;

  public DaggerModule$$ProvideClientFactory(
      DaggerModule module, Provider<Configuration> cfgProvider) {
    this.module = module;
    this.cfgProvider = cfgProvider;
  }

  @Override public AbstractClient get() {
    // The mode is read at each call: for example, a Configuration in QA mode yields a QaClient,
    // and any other mode yields a MarketClient.
    AbstractClient provided = module.provideClient(cfgProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AbstractClient> create(
      DaggerModule module, Provider<Configuration> cfgProvider) {
    return new DaggerModule$$ProvideClientFactory(module, cfgProvider);
  }
}
