/*
 * Fills the two injected fields of a BitmapLoaderRunnable from providers that are held since
 * construction. Each injectMembers call asks each provider again, so whether instances are shared
 * depends on how the providers are bound.
 */
package com.norvavo.android.ui.util;

import android.os.Handler;

import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class BitmapLoaderRunnable$$MembersInjector implements MembersInjector<BitmapLoaderRunnable> {
  private final Provider<BitmapUtils> bitmapUtilsProvider;
  private final Provider<Handler> handlerProvider;

  public BitmapLoaderRunnable$$MembersInjector(Provider<BitmapUtils> bitmapUtilsProvider, Provider<Handler> handlerProvider) {
    this.bitmapUtilsProvider = bitmapUtilsProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override public void injectMembers(BitmapLoaderRunnable instance) {
    // A null target fails fast with NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.bitmapUtils = bitmapUtilsProvider.get();
    instance.handler = handlerProvider.get();
  }

  public static MembersInjector<BitmapLoaderRunnable> create(Provider<BitmapUtils> bitmapUtilsProvider, Provider<Handler> handlerProvider) {
    return new BitmapLoaderRunnable$$MembersInjector(bitmapUtilsProvider, handlerProvider);
  }
}
