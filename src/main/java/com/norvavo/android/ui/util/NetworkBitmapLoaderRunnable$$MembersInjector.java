/*
 * Fills the decoder, handler and cache fields of a NetworkBitmapLoaderRunnable, which calls this
 * from its constructor before it stores its callback and URL. The three providers are captured
 * once, through the constructor or create, and asked again on every injectMembers call.
 */
package com.norvavo.android.ui.util;

import android.os.Handler;

import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class NetworkBitmapLoaderRunnable$$MembersInjector implements MembersInjector<NetworkBitmapLoaderRunnable> {
  private final Provider<BitmapUtils> bitmapUtilsProvider;
  private final Provider<Handler> handlerProvider;
  private final Provider<SmallBitmapCache> bitmapCacheProvider;

  public NetworkBitmapLoaderRunnable$$MembersInjector(Provider<BitmapUtils> bitmapUtilsProvider, Provider<Handler> handlerProvider, Provider<SmallBitmapCache> bitmapCacheProvider) {
    this.bitmapUtilsProvider = bitmapUtilsProvider;
    this.handlerProvider = handlerProvider;
    this.bitmapCacheProvider = bitmapCacheProvider;
  }

  @Override public void injectMembers(NetworkBitmapLoaderRunnable instance) {
    // A null target throws before any field is touched, so no provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.bitmapUtils = bitmapUtilsProvider.get();
    instance.handler = handlerProvider.get();
    instance.bitmapCache = bitmapCacheProvider.get();
  }

  public static MembersInjector<NetworkBitmapLoaderRunnable> create(Provider<BitmapUtils> bitmapUtilsProvider, Provider<Handler> handlerProvider, Provider<SmallBitmapCache> bitmapCacheProvider) {
    return new NetworkBitmapLoaderRunnable$$MembersInjector(bitmapUtilsProvider, handlerProvider, bitmapCacheProvider);
  }
}
