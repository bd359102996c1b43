/*
 * Fills a ShakePlugin's injected fields. It first runs the injector for the
 * Plugin.SimplePluginImpl superclass, then sets the sensor manager and configuration from their
 * providers. A null target is rejected with a NullPointerException before any field is touched.
 */
package com.norvavo.android.shake;

import android.hardware.SensorManager;

import com.norvavo.android.Plugin;
import com.norvavo.android.config.Configuration;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class ShakePlugin$$MembersInjector implements MembersInjector<ShakePlugin> {
  private final MembersInjector<Plugin.SimplePluginImpl> supertypeInjector;
  private final Provider<SensorManager> sensorManagerProvider;
  private final Provider<Configuration> configurationProvider;

  public ShakePlugin$$MembersInjector(MembersInjector<Plugin.SimplePluginImpl> supertypeInjector, Provider<SensorManager> sensorManagerProvider, Provider<Configuration> configurationProvider) {
    this.supertypeInjector = supertypeInjector;
    this.sensorManagerProvider = sensorManagerProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override public void injectMembers(ShakePlugin instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Without this call, whatever the supertype injector sets would stay unset on the plugin.
    supertypeInjector.injectMembers(instance);
    instance.sensorManager = sensorManagerProvider.get();
    instance.configuration = configurationProvider.get();
  }

  /**
   * Only wires the three collaborators into a new injector; nothing is resolved until
   * injectMembers runs.
   */
  public static MembersInjector<ShakePlugin> create(MembersInjector<Plugin.SimplePluginImpl> supertypeInjector, Provider<SensorManager> sensorManagerProvider, Provider<Configuration> configurationProvider) {
    return new ShakePlugin$$MembersInjector(supertypeInjector, sensorManagerProvider, configurationProvider);
  }
}
