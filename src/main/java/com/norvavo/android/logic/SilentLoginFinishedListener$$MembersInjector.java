/*
 * Sets the single injected navigationCenter field of a SilentLoginFinishedListener from a provider
 * stored at construction, asking the provider afresh on each injectMembers call; create() is a
 * static shortcut for the constructor.
 */
package com.norvavo.android.logic;

import com.norvavo.android.navigation.NavigationCenter;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SilentLoginFinishedListener$$MembersInjector implements MembersInjector<SilentLoginFinishedListener> {
  private final Provider<NavigationCenter> navigationCenterProvider;

  public SilentLoginFinishedListener$$MembersInjector(Provider<NavigationCenter> navigationCenterProvider) {
    this.navigationCenterProvider = navigationCenterProvider;
  }

  @Override
  public void injectMembers(SilentLoginFinishedListener instance) {
    // A null target throws before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.navigationCenter = navigationCenterProvider.get();
  }

  public static MembersInjector<SilentLoginFinishedListener> create(Provider<NavigationCenter> navigationCenterProvider) {
    return new SilentLoginFinishedListener$$MembersInjector(navigationCenterProvider);
  }
}
