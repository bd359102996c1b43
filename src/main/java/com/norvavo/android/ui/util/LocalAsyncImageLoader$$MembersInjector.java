/*
 * Sets the executor and bitmap cache fields of a LocalAsyncImageLoader from two providers captured
 * at construction. The loader triggers injection at the end of its own constructor, so these
 * fields are filled only after its thread pool and task list exist.
 */
package com.norvavo.android.ui.util;

import com.norvavo.android.executors.ImageExecutor;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class LocalAsyncImageLoader$$MembersInjector implements MembersInjector<LocalAsyncImageLoader> {
  private final Provider<ImageExecutor> imageExecutorProvider;
  private final Provider<SmallBitmapCache> bitmapCacheProvider;

  public LocalAsyncImageLoader$$MembersInjector(Provider<ImageExecutor> imageExecutorProvider, Provider<SmallBitmapCache> bitmapCacheProvider) {
    this.imageExecutorProvider = imageExecutorProvider;
    this.bitmapCacheProvider = bitmapCacheProvider;
  }

  @Override public void injectMembers(LocalAsyncImageLoader instance) {
    // A null target throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    instance.imageExecutor = imageExecutorProvider.get();
    instance.bitmapCache = bitmapCacheProvider.get();
  }

  public static MembersInjector<LocalAsyncImageLoader> create(Provider<ImageExecutor> imageExecutorProvider, Provider<SmallBitmapCache> bitmapCacheProvider) {
    return new LocalAsyncImageLoader$$MembersInjector(imageExecutorProvider, bitmapCacheProvider);
  }
}
