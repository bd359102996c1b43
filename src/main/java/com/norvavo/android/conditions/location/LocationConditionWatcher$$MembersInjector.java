package com.norvavo.android.conditions.location;

import android.location.LocationManager;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.norvavo.android.conditions.ManifestProvider;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Sets the managers, the manifest provider and the main-thread handler the updates arrive on.
 */
public final class LocationConditionWatcher$$MembersInjector implements MembersInjector<LocationConditionWatcher> {
  private final Provider<LocationManager> locationManagerProvider;
  private final Provider<TelephonyManager> telephonyManagerProvider;
  private final Provider<ManifestProvider> manifestProviderProvider;
  private final Provider<Handler> handlerProvider;

  public LocationConditionWatcher$$MembersInjector(Provider<LocationManager> locationManagerProvider, Provider<TelephonyManager> telephonyManagerProvider, Provider<ManifestProvider> manifestProviderProvider, Provider<Handler> handlerProvider) {
    this.locationManagerProvider = locationManagerProvider;
    this.telephonyManagerProvider = telephonyManagerProvider;
    this.manifestProviderProvider = manifestProviderProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public void injectMembers(LocationConditionWatcher instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each field comes from its own provider, in this order. Each get() call may return a new or a
    // shared object.
    instance.locationManager = locationManagerProvider.get();
    instance.telephonyManager = telephonyManagerProvider.get();
    instance.manifestProvider = manifestProviderProvider.get();
    instance.handler = handlerProvider.get();
  }

  /**
   * Builds an injector around the four providers. Nothing is fetched from them until injectMembers
   * runs.
   */
  public static MembersInjector<LocationConditionWatcher> create(Provider<LocationManager> locationManagerProvider, Provider<TelephonyManager> telephonyManagerProvider, Provider<ManifestProvider> manifestProviderProvider, Provider<Handler> handlerProvider) {
    return new LocationConditionWatcher$$MembersInjector(locationManagerProvider, telephonyManagerProvider, manifestProviderProvider, handlerProvider);
  }
}
