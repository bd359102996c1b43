/*
 * Fills the injectable fields of a QaLoginHandler. The supertype injector first handles whatever
 * LoginHandler declares, and then context and uiHandler are set from their providers, which are
 * asked for a value on every call.
 */
package com.norvavo.android.session;

import android.content.Context;
import android.os.Handler;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class QaLoginHandler$$MembersInjector implements MembersInjector<QaLoginHandler> {
  private final MembersInjector<LoginHandler> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Handler> uiHandlerProvider;

  public QaLoginHandler$$MembersInjector(MembersInjector<LoginHandler> supertypeInjector,
      Provider<Context> contextProvider, Provider<Handler> uiHandlerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.contextProvider = contextProvider;
    this.uiHandlerProvider = uiHandlerProvider;
  }

  @Override public void injectMembers(QaLoginHandler instance) {
    // A null instance is rejected up front with a NullPointerException, before any field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Superclass fields are injected before the subclass's own fields, following the class
    // hierarchy.
    supertypeInjector.injectMembers(instance);
    instance.context = contextProvider.get();
    instance.uiHandler = uiHandlerProvider.get();
  }

  public static MembersInjector<QaLoginHandler> create(
      MembersInjector<LoginHandler> supertypeInjector, Provider<Context> contextProvider,
      Provider<Handler> uiHandlerProvider) {
    return new QaLoginHandler$$MembersInjector(supertypeInjector, contextProvider, uiHandlerProvider);
  }
}
