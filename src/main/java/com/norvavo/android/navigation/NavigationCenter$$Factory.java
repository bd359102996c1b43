/*
 * Builds a NavigationCenter by calling its no-argument constructor and then passing it to the
 * supplied members injector. The static create method wraps an injector in a new factory.
 */
package com.norvavo.android.navigation;

import ext.dagger.Factory;
import ext.dagger.MembersInjector;

public final class NavigationCenter$$Factory implements Factory<NavigationCenter> {
  private final MembersInjector<NavigationCenter> membersInjector;
  
  public NavigationCenter$$Factory(MembersInjector<NavigationCenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public NavigationCenter get() {
    NavigationCenter instance = new NavigationCenter();
    // The constructor has already injected itself, so this pass assigns each injected field again
    // from the providers.
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<NavigationCenter> create(MembersInjector<NavigationCenter> membersInjector) {
    return new NavigationCenter$$Factory(membersInjector);
  }
  
}
