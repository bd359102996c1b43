package com.norvavo.android.conditions.location;

import android.telephony.TelephonyManager;

import com.norvavo.android.config.Configuration;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Sets the telephony manager and the configuration.
 */
public final class CellLocationCondition$$MembersInjector implements MembersInjector<CellLocationCondition> {
  private final Provider<TelephonyManager> telephonyManagerProvider;
  private final Provider<Configuration> configurationProvider;

  public CellLocationCondition$$MembersInjector(Provider<TelephonyManager> telephonyManagerProvider, Provider<Configuration> configurationProvider) {
    this.telephonyManagerProvider = telephonyManagerProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(CellLocationCondition instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each injection calls get() again. Whether that yields a new or a shared object is up to the
    // provider.
    instance.telephonyManager = telephonyManagerProvider.get();
    instance.configuration = configurationProvider.get();
  }

  public static MembersInjector<CellLocationCondition> create(Provider<TelephonyManager> telephonyManagerProvider, Provider<Configuration> configurationProvider) {
    return new CellLocationCondition$$MembersInjector(telephonyManagerProvider, configurationProvider);
  }
}
