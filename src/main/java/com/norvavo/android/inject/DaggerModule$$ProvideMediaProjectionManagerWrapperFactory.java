/*
 * Supplies MediaProjectionManagerWrapper: get() resolves a Context through contextProvider and
 * passes it to the module's provideMediaProjectionManagerWrapper, which wraps it in a new object.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.report.video.MediaProjectionManagerWrapper;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideMediaProjectionManagerWrapperFactory implements Factory<MediaProjectionManagerWrapper> {
  private final DaggerModule module;
  /**
   * Queried on each get(), not at construction.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideMediaProjectionManagerWrapperFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public MediaProjectionManagerWrapper get() {
    // Each call builds another wrapper, and one shared wrapper relies on the method's @Singleton
    // scope; the Context is whatever the Context binding yields, not the module's stored field.
    MediaProjectionManagerWrapper provided = module.provideMediaProjectionManagerWrapper(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MediaProjectionManagerWrapper> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideMediaProjectionManagerWrapperFactory(module, contextProvider);
  }
}
