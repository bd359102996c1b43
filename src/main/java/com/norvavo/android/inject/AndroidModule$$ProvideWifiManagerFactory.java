package com.norvavo.android.inject;

import android.content.Context;
import android.net.wifi.WifiManager;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Factory that takes the WifiManager from the graph's Context.
 */
public final class AndroidModule$$ProvideWifiManagerFactory implements Factory<WifiManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule$$ProvideWifiManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched and the module is asked on each get(). A null manager throws rather
   * than being injected.
   */
  @Override public WifiManager get() {
    WifiManager provided = module.provideWifiManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores its arguments. Nothing is provided until get() is called.
   */
  public static Factory<WifiManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule$$ProvideWifiManagerFactory(module, contextProvider);
  }
}
