/*
 * Fills the six @Inject fields of a QaIdentifyHandler from providers that are handed in once and
 * kept for the injector's lifetime. Each injectMembers call asks every provider for a value again,
 * so whether handlers share collaborators depends on how each provider is scoped. create() is a
 * static shortcut for the constructor. The fields it writes are package-private on the handler, so
 * this class must stay in the same package.
 */
package com.norvavo.android.logic;

import android.os.Handler;

import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.identify.IdentifyRequest;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class QaIdentifyHandler$$MembersInjector implements MembersInjector<QaIdentifyHandler> {
  private final Provider<IdentifyRequest> identifyRequestProvider;
  private final Provider<ApiInterface> apiInterfaceProvider;
  private final Provider<Handler> uiHandlerProvider;
  private final Provider<IdentifyFinishedListener> identifyFinishedListenerProvider;
  private final Provider<SdkExecutor> applauseExecutorProvider;
  private final Provider<AbstractClient> abstractClientProvider;

  public QaIdentifyHandler$$MembersInjector(Provider<IdentifyRequest> identifyRequestProvider,
 Provider<ApiInterface> apiInterfaceProvider,
 Provider<Handler> uiHandlerProvider,
 Provider<IdentifyFinishedListener> identifyFinishedListenerProvider,
 Provider<SdkExecutor> applauseExecutorProvider,
 Provider<AbstractClient> abstractClientProvider) {
    this.identifyRequestProvider = identifyRequestProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.uiHandlerProvider = uiHandlerProvider;
    this.identifyFinishedListenerProvider = identifyFinishedListenerProvider;
    this.applauseExecutorProvider = applauseExecutorProvider;
    this.abstractClientProvider = abstractClientProvider;
  }

  @Override
  public void injectMembers(QaIdentifyHandler instance) {
    // A null target fails fast with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Fields are assigned in this fixed order; if a provider throws, the later fields keep
    // whatever they held before.
    instance.identifyRequest = identifyRequestProvider.get();
    instance.apiInterface = apiInterfaceProvider.get();
    instance.uiHandler = uiHandlerProvider.get();
    instance.identifyFinishedListener = identifyFinishedListenerProvider.get();
    instance.applauseExecutor = applauseExecutorProvider.get();
    instance.abstractClient = abstractClientProvider.get();
  }

  public static MembersInjector<QaIdentifyHandler> create(Provider<IdentifyRequest> identifyRequestProvider,
      Provider<ApiInterface> apiInterfaceProvider,
      Provider<Handler> uiHandlerProvider,
      Provider<IdentifyFinishedListener> identifyFinishedListenerProvider,
      Provider<SdkExecutor> applauseExecutorProvider,
      Provider<AbstractClient> abstractClientProvider) {
    return new QaIdentifyHandler$$MembersInjector(identifyRequestProvider, apiInterfaceProvider, uiHandlerProvider, identifyFinishedListenerProvider, applauseExecutorProvider, abstractClientProvider);
  }
}
