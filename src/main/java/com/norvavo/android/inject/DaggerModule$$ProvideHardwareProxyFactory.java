/*
 * Assembles a HardwareProxy from four services: get() resolves a PackageManager, a WindowManager,
 * a ConnectivityManager and a ManifestProvider from their providers, in that order, and passes
 * them to the module's provideHardwareProxy.
 */
package com.norvavo.android.inject;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.hardware.HardwareProxy;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Unscoped here and in the module, so each injection gets its own proxy over whatever service
 * instances the providers return.
 */
public final class DaggerModule$$ProvideHardwareProxyFactory implements Factory<HardwareProxy> {
  private final DaggerModule module;
  private final Provider<PackageManager> packageManagerProvider;
  private final Provider<WindowManager> windowManagerProvider;
  private final Provider<ConnectivityManager> connectivityManagerProvider;
  /**
   * The ManifestProvider is an app type; the other three inputs are Android system services.
   */
  private final Provider<ManifestProvider> manifestProvider;

  public DaggerModule$$ProvideHardwareProxyFactory(
      DaggerModule module,
      Provider<PackageManager> packageManagerProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ManifestProvider> manifestProvider) {
    this.module = module;
    this.packageManagerProvider = packageManagerProvider;
    this.windowManagerProvider = windowManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.manifestProvider = manifestProvider;
  }

  @Override public HardwareProxy get() {
    // All four providers are queried before the module runs, so an exception from any of them
    // stops get() before a proxy is built.
    HardwareProxy provided = module.provideHardwareProxy(packageManagerProvider.get(), windowManagerProvider.get(), connectivityManagerProvider.get(), manifestProvider.get());
    // Reached only if the module returns null, which provideHardwareProxy as shown does not do,
    // because it returns a new object.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HardwareProxy> create(
      DaggerModule module,
      Provider<PackageManager> packageManagerProvider,
      Provider<WindowManager> windowManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<ManifestProvider> manifestProvider) {
    return new DaggerModule$$ProvideHardwareProxyFactory(module, packageManagerProvider, windowManagerProvider, connectivityManagerProvider, manifestProvider);
  }
}
