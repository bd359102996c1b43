/*
 * Creates a new FrequentResultRunnable on each get, passing a NavigationCenter taken from the
 * stored provider. The caller still has to set the response.
 */
package com.norvavo.android.identify;

import com.norvavo.android.navigation.NavigationCenter;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class FrequentResultRunnable$$Factory implements Factory<FrequentResultRunnable> {
  private final Provider<NavigationCenter> navigationCenterProvider;

  public FrequentResultRunnable$$Factory(Provider<NavigationCenter> navigationCenterProvider) {  
    this.navigationCenterProvider = navigationCenterProvider;
  }

  @Override
  public FrequentResultRunnable get() {  
    return new FrequentResultRunnable(navigationCenterProvider.get());
  }

  /**
   * Static constructor that the component uses while wiring its providers.
   */
  public static Factory<FrequentResultRunnable> create(Provider<NavigationCenter> navigationCenterProvider) {  
    return new FrequentResultRunnable$$Factory(navigationCenterProvider);
  }
}
