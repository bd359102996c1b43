/*
 * Injects IdentifyFinishedListener's four fields from their providers: the navigation center, the
 * API response cache, the auth storage and the QA login handler. create and the constructor only
 * store the providers; nothing is resolved until injectMembers runs. A null instance is rejected
 * with NullPointerException before any provider is called.
 */
package com.norvavo.android.logic;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.session.QaLoginHandler;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class IdentifyFinishedListener$$MembersInjector implements MembersInjector<IdentifyFinishedListener> {
  private final Provider<NavigationCenter> navigationCenterProvider;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;
  private final Provider<AuthStorage> authStorageProvider;
  private final Provider<QaLoginHandler> qaLoginHandlerProvider;

  public IdentifyFinishedListener$$MembersInjector(Provider<NavigationCenter> navigationCenterProvider, Provider<ApiResponseCache> apiResponseCacheProvider, Provider<AuthStorage> authStorageProvider, Provider<QaLoginHandler> qaLoginHandlerProvider) {  
    this.navigationCenterProvider = navigationCenterProvider;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
    this.authStorageProvider = authStorageProvider;
    this.qaLoginHandlerProvider = qaLoginHandlerProvider;
  }

  @Override public void injectMembers(IdentifyFinishedListener instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
  
    // Providers are read in declaration order, one get() per field for each instance injected.
    instance.navigationCenter = navigationCenterProvider.get();
    instance.apiResponseCache = apiResponseCacheProvider.get();
    instance.authStorage = authStorageProvider.get();
    instance.qaLoginHandler = qaLoginHandlerProvider.get();
  }

  public static MembersInjector<IdentifyFinishedListener> create(Provider<NavigationCenter> navigationCenterProvider, Provider<ApiResponseCache> apiResponseCacheProvider, Provider<AuthStorage> authStorageProvider, Provider<QaLoginHandler> qaLoginHandlerProvider) {    
    return new IdentifyFinishedListener$$MembersInjector(navigationCenterProvider, apiResponseCacheProvider, authStorageProvider, qaLoginHandlerProvider);
  }
}
