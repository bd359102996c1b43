package com.norvavo.android.conditions.location;

import android.location.LocationManager;

import com.norvavo.android.config.Configuration;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Sets the configuration and the location manager.
 */
public final class GpsLocationCondition$$MembersInjector implements MembersInjector<GpsLocationCondition> {
  private final Provider<Configuration> configurationProvider;
  private final Provider<LocationManager> locationManagerProvider;

  public GpsLocationCondition$$MembersInjector(Provider<Configuration> configurationProvider, Provider<LocationManager> locationManagerProvider) {
    this.configurationProvider = configurationProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public void injectMembers(GpsLocationCondition instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each injection calls get() again, so the instance gets whatever each provider returns at
    // that moment.
    instance.configuration = configurationProvider.get();
    instance.locationManager = locationManagerProvider.get();
  }

  public static MembersInjector<GpsLocationCondition> create(Provider<Configuration> configurationProvider, Provider<LocationManager> locationManagerProvider) {
    return new GpsLocationCondition$$MembersInjector(configurationProvider, locationManagerProvider);
  }
}
