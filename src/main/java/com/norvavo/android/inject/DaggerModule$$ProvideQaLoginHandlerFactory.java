/*
 * Supplies QaLoginHandler: get() resolves an AbstractClient from clientProvider, and the module's
 * provideQaLoginHandler wraps it in a new handler.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.session.QaLoginHandler;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideQaLoginHandlerFactory implements Factory<QaLoginHandler> {
  private final DaggerModule module;
  /**
   * The client is whatever the AbstractClient binding yields; the module sets that binding to a
   * QaClient or a MarketClient by configuration mode, so the handler can hold a MarketClient.
   */
  private final Provider<AbstractClient> clientProvider;

  public DaggerModule$$ProvideQaLoginHandlerFactory(
      DaggerModule module, Provider<AbstractClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override public QaLoginHandler get() {
    QaLoginHandler provided = module.provideQaLoginHandler(clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QaLoginHandler> create(
      DaggerModule module, Provider<AbstractClient> clientProvider) {
    return new DaggerModule$$ProvideQaLoginHandlerFactory(module, clientProvider);
  }
}
