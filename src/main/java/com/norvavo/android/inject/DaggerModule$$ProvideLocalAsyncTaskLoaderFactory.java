/*
 * Supplies LocalAsyncImageLoader through the module's provideLocalAsyncTaskLoader, which calls
 * LocalAsyncImageLoader.newInstance; a null result throws NullPointerException.
 */
package com.norvavo.android.inject;

import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import ext.dagger.Factory;

/**
 * Holds only the module.
 */
public final class DaggerModule$$ProvideLocalAsyncTaskLoaderFactory implements Factory<LocalAsyncImageLoader> {
  private final DaggerModule module;

  public DaggerModule$$ProvideLocalAsyncTaskLoaderFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public LocalAsyncImageLoader get() {
    // Each call reaches newInstance again; a single loader shared across the graph depends on the
    // method's @Singleton scope.
    LocalAsyncImageLoader provided = module.provideLocalAsyncTaskLoader();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalAsyncImageLoader> create(DaggerModule module) {
    return new DaggerModule$$ProvideLocalAsyncTaskLoaderFactory(module);
  }
}
