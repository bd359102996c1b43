package com.norvavo.android.inject;

import android.content.Context;
import android.telephony.TelephonyManager;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Factory that takes the TelephonyManager from the graph's Context.
 */
public final class AndroidModule$$ProvideTelephonyManagerFactory implements Factory<TelephonyManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule$$ProvideTelephonyManagerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched and the module is asked again on each get(). A null manager throws
   * rather than being handed to an injected field.
   */
  @Override public TelephonyManager get() {
    TelephonyManager provided = module.provideTelephonyManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores the module and provider. Nothing is looked up until get().
   */
  public static Factory<TelephonyManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule$$ProvideTelephonyManagerFactory(module, contextProvider);
  }
}
