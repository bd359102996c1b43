/*
 * Exposes the client's active session as a binding: get() resolves the AbstractClient from its
 * provider, and the module's provideSession returns client.getActiveSession().
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.session.Session;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideSessionFactory implements Factory<Session> {
  private final DaggerModule module;
  private final Provider<AbstractClient> abstractClientProvider;

  public DaggerModule$$ProvideSessionFactory(
      DaggerModule module, Provider<AbstractClient> abstractClientProvider) {
    this.module = module;
    this.abstractClientProvider = abstractClientProvider;
  }

  @Override public Session get() {
    // Nothing new is built here, because the session is read from the client on each call; if the
    // client has no active session and returns null, this throws NullPointerException instead of
    // injecting null.
    Session provided = module.provideSession(abstractClientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Session> create(
      DaggerModule module, Provider<AbstractClient> abstractClientProvider) {
    return new DaggerModule$$ProvideSessionFactory(module, abstractClientProvider);
  }
}
