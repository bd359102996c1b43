/*
 * Dagger members injector that fills LoginDialog's injected field. It first runs the injector for
 * ApplauseDialog's members, then sets loginHandler from its provider. create is the static factory
 * that builds it from those two dependencies.
 */
package com.norvavo.android.dialog;

import com.norvavo.android.session.QaLoginHandler;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class LoginDialog$$MembersInjector implements MembersInjector<LoginDialog> {
  private final MembersInjector<ApplauseDialog> supertypeInjector;
  private final Provider<QaLoginHandler> loginHandlerProvider;

  public LoginDialog$$MembersInjector(MembersInjector<ApplauseDialog> supertypeInjector, Provider<QaLoginHandler> loginHandlerProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.loginHandlerProvider = loginHandlerProvider;
  }

  @Override
  public void injectMembers(LoginDialog instance) {
    // A null instance is rejected before any injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Inherited members are injected first, so the subclass field is set after them.
    supertypeInjector.injectMembers(instance);
    // Calls get() once per injection; whether this yields a shared handler depends on the
    // provider's binding.
    instance.loginHandler = loginHandlerProvider.get();
  }

  public static MembersInjector<LoginDialog> create(MembersInjector<ApplauseDialog> supertypeInjector, Provider<QaLoginHandler> loginHandlerProvider) {  
    return new LoginDialog$$MembersInjector(supertypeInjector, loginHandlerProvider);
  }
}
