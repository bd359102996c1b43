package com.norvavo.android.inject;

import android.content.Context;
import android.location.LocationManager;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Factory that takes the LocationManager from the graph's Context.
 */
public final class AndroidModule$$ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule$$ProvideLocationManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched and the module is called on every get(). A null result throws here
   * instead of entering the graph.
   */
  @Override public LocationManager get() {
    LocationManager provided = module.provideLocationManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores its arguments. Nothing is provided until get() is called.
   */
  public static Factory<LocationManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule$$ProvideLocationManagerFactory(module, contextProvider);
  }
}
