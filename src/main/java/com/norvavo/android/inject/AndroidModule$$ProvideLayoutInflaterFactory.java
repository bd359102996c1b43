package com.norvavo.android.inject;

import android.content.Context;
import android.view.LayoutInflater;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Factory that takes the LayoutInflater from the graph's Context.
 */
public final class AndroidModule$$ProvideLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule$$ProvideLayoutInflaterFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched and the module is called on every get(). A null result throws here
   * instead of entering the graph.
   */
  @Override public LayoutInflater get() {
    LayoutInflater provided = module.provideLayoutInflater(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores its arguments. Nothing is provided until get() is called.
   */
  public static Factory<LayoutInflater> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule$$ProvideLayoutInflaterFactory(module, contextProvider);
  }
}
