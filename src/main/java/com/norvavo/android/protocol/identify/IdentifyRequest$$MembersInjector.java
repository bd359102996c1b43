package com.norvavo.android.protocol.identify;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.config.Configuration;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Sets the configuration, SDK properties and app info the request body is built from.
 */
public final class IdentifyRequest$$MembersInjector implements MembersInjector<IdentifyRequest> {
  private final Provider<Configuration> configurationProvider;
  private final Provider<SdkProperties> sdkPropertiesProvider;
  private final Provider<AppInfo> appInfoProvider;

  public IdentifyRequest$$MembersInjector(Provider<Configuration> configurationProvider, Provider<SdkProperties> sdkPropertiesProvider, Provider<AppInfo> appInfoProvider) {
    this.configurationProvider = configurationProvider;
    this.sdkPropertiesProvider = sdkPropertiesProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public void injectMembers(IdentifyRequest instance) {
    // A null instance fails before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // IdentifyRequest has no injected supertype. Each field is read fresh from its provider on
    // every injection.
    instance.configuration = configurationProvider.get();
    instance.sdkProperties = sdkPropertiesProvider.get();
    instance.appInfo = appInfoProvider.get();
  }

  public static MembersInjector<IdentifyRequest> create(Provider<Configuration> configurationProvider, Provider<SdkProperties> sdkPropertiesProvider, Provider<AppInfo> appInfoProvider) {
    return new IdentifyRequest$$MembersInjector(configurationProvider, sdkPropertiesProvider, appInfoProvider);
  }
}
