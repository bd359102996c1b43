/*
 * Fills the six @Inject fields of an existing NavigationCenter, using one provider for each field.
 * The providers are supplied once, through the constructor or the static create, and kept in final
 * fields. Every injectMembers call asks each provider again, so whether the same object comes back
 * depends on how that provider is scoped. The fields are written directly because they are
 * package-private, so this class has to stay in NavigationCenter's package.
 */
package com.norvavo.android.navigation;

import android.content.Context;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.executors.UiExecutor;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class NavigationCenter$$MembersInjector implements MembersInjector<NavigationCenter> {
  private final Provider<Context> contextProvider;
  
  private final Provider<Configuration> configurationProvider;
  
  private final Provider<AppInfo> appInfoProvider;
  
  private final Provider<UiExecutor> uiExecutorProvider;
  
  private final Provider<WindowManagerWrapper> windowManagerWrapperProvider;
  
  private final Provider<ApiResponseCache> apiResponseCacheProvider;
  
  public NavigationCenter$$MembersInjector(
      Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<UiExecutor> uiExecutorProvider,
      Provider<WindowManagerWrapper> windowManagerWrapperProvider,
      Provider<ApiResponseCache> apiResponseCacheProvider) {
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
    this.appInfoProvider = appInfoProvider;
    this.uiExecutorProvider = uiExecutorProvider;
    this.windowManagerWrapperProvider = windowManagerWrapperProvider;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
  }

  @Override
  public void injectMembers(NavigationCenter instance) {
    // A null target fails at once with an explicit NullPointerException, before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    
    // Fields are assigned in declaration order, so a provider that throws leaves the earlier
    // fields set and the later ones unchanged.
    instance.context = contextProvider.get();
    instance.configuration = configurationProvider.get();
    instance.appInfo = appInfoProvider.get();
    instance.uiExecutor = uiExecutorProvider.get();
    instance.windowManagerWrapper = windowManagerWrapperProvider.get();
    instance.apiResponseCache = apiResponseCacheProvider.get();
  }
  
  public static MembersInjector<NavigationCenter> create(
      Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<UiExecutor> uiExecutorProvider,
      Provider<WindowManagerWrapper> windowManagerWrapperProvider,
      Provider<ApiResponseCache> apiResponseCacheProvider) {
    return new NavigationCenter$$MembersInjector(contextProvider,
        configurationProvider,
        appInfoProvider,
        uiExecutorProvider,
        windowManagerWrapperProvider,
        apiResponseCacheProvider);
  }
  
}
