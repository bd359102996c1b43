/*
 * Supplies SdkProperties: get() resolves a Context through contextProvider, and the module's
 * provideSdkProperties builds a new SdkProperties on it.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.common.SdkProperties;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideSdkPropertiesFactory implements Factory<SdkProperties> {
  private final DaggerModule module;
  /**
   * Some module methods use the module's stored application context, but this one uses whatever
   * Context binding the graph supplies.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideSdkPropertiesFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public SdkProperties get() {
    // Unscoped, so each call builds again; null is refused.
    SdkProperties provided = module.provideSdkProperties(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SdkProperties> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideSdkPropertiesFactory(module, contextProvider);
  }
}
