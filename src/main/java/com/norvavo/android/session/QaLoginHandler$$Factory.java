/*
 * Builds QaLoginHandler instances for the dagger Factory interface. get asks the provider for an
 * AbstractClient, passes it to the constructor, and then runs the members injector on the new
 * object so its injected fields are filled before it is returned. The static create method only
 * wraps both collaborators in a new factory.
 */
package com.norvavo.android.session;

import com.norvavo.android.logic.AbstractClient;

import ext.dagger.Factory;
import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class QaLoginHandler$$Factory implements Factory<QaLoginHandler> {
  private final MembersInjector<QaLoginHandler> membersInjector;
  private final Provider<AbstractClient> clientProvider;

  public QaLoginHandler$$Factory(MembersInjector<QaLoginHandler> membersInjector,
      Provider<AbstractClient> clientProvider) {
    this.membersInjector = membersInjector;
    this.clientProvider = clientProvider;
  }

  @Override public QaLoginHandler get() {
    QaLoginHandler instance =
        new QaLoginHandler(clientProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<QaLoginHandler> create(MembersInjector<QaLoginHandler> membersInjector,
      Provider<AbstractClient> clientProvider) {
    return new QaLoginHandler$$Factory(membersInjector, clientProvider);
  }
}
