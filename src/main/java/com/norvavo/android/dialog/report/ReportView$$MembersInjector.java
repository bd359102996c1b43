package com.norvavo.android.dialog.report;

import android.widget.RelativeLayout;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.report.ReportInterface;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Runs the RelativeLayout chain first, then sets the report interface, response cache and configuration.
 */
public final class ReportView$$MembersInjector implements MembersInjector<ReportView> {
  private final MembersInjector<RelativeLayout> supertypeInjector;
  private final Provider<ReportInterface> reportInterfaceProvider;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;
  private final Provider<Configuration> configurationProvider;

  public ReportView$$MembersInjector(MembersInjector<RelativeLayout> supertypeInjector, Provider<ReportInterface> reportInterfaceProvider, Provider<ApiResponseCache> apiResponseCacheProvider, Provider<Configuration> configurationProvider) {
    this.supertypeInjector = supertypeInjector;
    this.reportInterfaceProvider = reportInterfaceProvider;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(ReportView instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The RelativeLayout chain runs first, then the three fields, all on the same instance.
    supertypeInjector.injectMembers(instance);
    instance.reportInterface = reportInterfaceProvider.get();
    instance.apiResponseCache = apiResponseCacheProvider.get();
    // Each get() call may return a new or a shared object, as the provider decides.
    instance.configuration = configurationProvider.get();
  }

  /**
   * Builds an injector from the RelativeLayout chain and the three providers. Nothing is fetched
   * until injectMembers.
   */
  public static MembersInjector<ReportView> create(MembersInjector<RelativeLayout> supertypeInjector, Provider<ReportInterface> reportInterfaceProvider, Provider<ApiResponseCache> apiResponseCacheProvider, Provider<Configuration> configurationProvider) {
    return new ReportView$$MembersInjector(supertypeInjector, reportInterfaceProvider, apiResponseCacheProvider, configurationProvider);
  }
}
