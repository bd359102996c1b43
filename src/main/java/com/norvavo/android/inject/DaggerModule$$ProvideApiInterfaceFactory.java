/*
 * Supplies the ApiInterface binding: get() pulls a Context from contextProvider and hands it to
 * the module's provideApiInterface, which picks an adapter by whether the INTERNET permission is
 * granted; a null result raises NullPointerException.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.protocol.ApiInterface;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideApiInterfaceFactory implements Factory<ApiInterface> {
  private final DaggerModule module;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideApiInterfaceFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public ApiInterface get() {
    // The permission is checked again on every call, since nothing is cached here.
    ApiInterface provided = module.provideApiInterface(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiInterface> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideApiInterfaceFactory(module, contextProvider);
  }
}
