/*
 * Supplies QaIdentifyHandler instances to the dependency graph: get() builds one and runs the
 * given members injector over it, and create() wraps an injector in a new factory.
 */
package com.norvavo.android.logic;

import ext.dagger.Factory;
import ext.dagger.MembersInjector;

public final class QaIdentifyHandler$$Factory implements Factory<QaIdentifyHandler> {
  private final MembersInjector<QaIdentifyHandler> membersInjector;

  public QaIdentifyHandler$$Factory(MembersInjector<QaIdentifyHandler> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public QaIdentifyHandler get() {
    QaIdentifyHandler instance = new QaIdentifyHandler();
    // The constructor has already injected itself through the global injector, so this pass
    // reassigns all six fields from this injector's providers.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<QaIdentifyHandler> create(MembersInjector<QaIdentifyHandler> membersInjector) {
    return new QaIdentifyHandler$$Factory(membersInjector);
  }
}
