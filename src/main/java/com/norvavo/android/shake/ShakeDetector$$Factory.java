/*
 * Builds a new ShakeDetector on each get by pulling a SensorManager and a Configuration from their
 * providers and passing them to the constructor.
 */
package com.norvavo.android.shake;

import android.hardware.SensorManager;

import com.norvavo.android.config.Configuration;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Provides a factory for objects of class {@link ShakeDetector} for
 *   the use of injection into dependent objects
 */
public final class ShakeDetector$$Factory implements Factory<ShakeDetector> {
  private final Provider<SensorManager> sensorManagerProvider;
  private final Provider<Configuration> configurationProvider;

  public ShakeDetector$$Factory(Provider<SensorManager> sensorManagerProvider, Provider<Configuration> configurationProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override public ShakeDetector get() {
    // Nothing is cached here, so every get yields a separate detector, and each detector registers
    // its own DeviceShakenListener in its constructor.
    return new ShakeDetector(sensorManagerProvider.get(), configurationProvider.get());
  }

  public static Factory<ShakeDetector> create(Provider<SensorManager> sensorManagerProvider, Provider<Configuration> configurationProvider) {
    return new ShakeDetector$$Factory(sensorManagerProvider, configurationProvider);
  }
}
