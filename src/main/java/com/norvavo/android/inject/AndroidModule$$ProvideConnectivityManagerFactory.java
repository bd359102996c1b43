package com.norvavo.android.inject;

import android.content.Context;
import android.net.ConnectivityManager;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Factory that takes the ConnectivityManager from the graph's Context.
 */
public final class AndroidModule$$ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule$$ProvideConnectivityManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched and the module is asked again on each get(). A null manager throws
   * rather than being handed to an injected field.
   */
  @Override public ConnectivityManager get() {
    ConnectivityManager provided = module.provideConnectivityManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores the module and provider. Nothing is looked up until get().
   */
  public static Factory<ConnectivityManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule$$ProvideConnectivityManagerFactory(module, contextProvider);
  }
}
