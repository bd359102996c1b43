package com.norvavo.android.protocol.login;

import android.content.Context;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.config.Configuration;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Runs LoginRequest's injector first, then sets app info, SDK properties, context and configuration.
 */
public final class CurrentLoginRequest$$MembersInjector implements MembersInjector<CurrentLoginRequest> {
  /**
   * Fills the members declared on LoginRequest before this class's own fields are set.
   */
  private final MembersInjector<LoginRequest> supertypeInjector;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<SdkProperties> sdkPropertiesProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Configuration> configurationProvider;

  public CurrentLoginRequest$$MembersInjector(MembersInjector<LoginRequest> supertypeInjector, Provider<AppInfo> appInfoProvider, Provider<SdkProperties> sdkPropertiesProvider, Provider<Context> contextProvider, Provider<Configuration> configurationProvider) {
    this.supertypeInjector = supertypeInjector;
    this.appInfoProvider = appInfoProvider;
    this.sdkPropertiesProvider = sdkPropertiesProvider;
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(CurrentLoginRequest instance) {
    // A null instance fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The superclass chain runs first. Then each of the four fields takes one get() from its
    // provider, in declaration order.
    supertypeInjector.injectMembers(instance);
    instance.appInfo = appInfoProvider.get();
    instance.sdkProperties = sdkPropertiesProvider.get();
    instance.context = contextProvider.get();
    instance.configuration = configurationProvider.get();
  }

  /**
   * Same as the constructor; the providers are kept as given and asked only when injectMembers
   * runs.
   */
  public static MembersInjector<CurrentLoginRequest> create(MembersInjector<LoginRequest> supertypeInjector, Provider<AppInfo> appInfoProvider, Provider<SdkProperties> sdkPropertiesProvider, Provider<Context> contextProvider, Provider<Configuration> configurationProvider) {
    return new CurrentLoginRequest$$MembersInjector(supertypeInjector, appInfoProvider, sdkPropertiesProvider, contextProvider, configurationProvider);
  }
}
