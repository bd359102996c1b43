package com.norvavo.android.protocol.identify;

import ext.dagger.Factory;
import ext.dagger.MembersInjector;

/**
 * Builds an IdentifyRequest and then injects its fields through the given injector.
 */
public final class IdentifyRequest$$Factory implements Factory<IdentifyRequest> {
  private final MembersInjector<IdentifyRequest> membersInjector;

  public IdentifyRequest$$Factory(MembersInjector<IdentifyRequest> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public IdentifyRequest get() {
    // A new instance on every get(); the injector fills its fields after construction.
    IdentifyRequest instance = new IdentifyRequest();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IdentifyRequest> create(MembersInjector<IdentifyRequest> membersInjector) {
    return new IdentifyRequest$$Factory(membersInjector);
  }
}
