/*
 * Builds the Wi-Fi networking condition: get() resolves a WifiManager and then a
 * ConnectivityManager from their providers and passes both to the module's
 * provideWifiNetworkCondition, which wraps them in a new WifiNetworkingCondition.
 */
package com.norvavo.android.inject;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.norvavo.android.conditions.network.WifiNetworkingCondition;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideWifiNetworkConditionFactory implements Factory<WifiNetworkingCondition> {
  private final DaggerModule module;
  private final Provider<WifiManager> wifiManagerProvider;
  /**
   * The HardwareProxy binding also takes a ConnectivityManager; whether both get the same instance
   * depends on that binding.
   */
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public DaggerModule$$ProvideWifiNetworkConditionFactory(
      DaggerModule module,
      Provider<WifiManager> wifiManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.module = module;
    this.wifiManagerProvider = wifiManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override public WifiNetworkingCondition get() {
    // Neither side is scoped, so each call makes a new condition object over the services the
    // providers return at that moment; null is refused with NullPointerException.
    WifiNetworkingCondition provided = module.provideWifiNetworkCondition(wifiManagerProvider.get(), connectivityManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WifiNetworkingCondition> create(
      DaggerModule module,
      Provider<WifiManager> wifiManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new DaggerModule$$ProvideWifiNetworkConditionFactory(module, wifiManagerProvider, connectivityManagerProvider);
  }
}
