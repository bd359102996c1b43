/*
 * Supplies NavigationCenter through the module's provideNavigationCenter and throws
 * NullPointerException if that returns null.
 */
package com.norvavo.android.inject;

import com.norvavo.android.navigation.NavigationCenter;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideNavigationCenterFactory implements Factory<NavigationCenter> {
  private final DaggerModule module;

  public DaggerModule$$ProvideNavigationCenterFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public NavigationCenter get() {
    // The module creates a new NavigationCenter each time; sharing one across the graph depends on
    // that method's @Singleton scope, not on this class.
    NavigationCenter provided = module.provideNavigationCenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NavigationCenter> create(DaggerModule module) {
    return new DaggerModule$$ProvideNavigationCenterFactory(module);
  }
}
