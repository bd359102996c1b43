/*
 * Builds a SmallBitmapCache by passing the provided integer to its constructor and then running
 * the members injector on the result. Each get call constructs a new cache instead of returning an
 * earlier one.
 */
package com.norvavo.android.ui.util;

import ext.dagger.Factory;
import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SmallBitmapCache$$Factory implements Factory<SmallBitmapCache> {
  private final MembersInjector<SmallBitmapCache> membersInjector;
  private final Provider<Integer> maxsizeProvider;

  public SmallBitmapCache$$Factory(MembersInjector<SmallBitmapCache> membersInjector, Provider<Integer> maxsizeProvider) {
    this.membersInjector = membersInjector;
    this.maxsizeProvider = maxsizeProvider;
  }

  @Override public SmallBitmapCache get() {
    SmallBitmapCache instance = new SmallBitmapCache(maxsizeProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SmallBitmapCache> create(MembersInjector<SmallBitmapCache> membersInjector, Provider<Integer> maxsizeProvider) {
    return new SmallBitmapCache$$Factory(membersInjector, maxsizeProvider);
  }
}
