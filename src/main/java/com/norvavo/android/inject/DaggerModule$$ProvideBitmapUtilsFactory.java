/*
 * Supplies BitmapUtils by taking Resources from resourcesProvider and passing them to the module's
 * provideBitmapUtils, which calls BitmapUtils.newInstance.
 */
package com.norvavo.android.inject;

import android.content.res.Resources;

import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideBitmapUtilsFactory implements Factory<BitmapUtils> {
  private final DaggerModule module;
  /**
   * Resources are the only input, so no Context reaches the helper along this path.
   */
  private final Provider<Resources> resourcesProvider;

  public DaggerModule$$ProvideBitmapUtilsFactory(
      DaggerModule module, Provider<Resources> resourcesProvider) {
    this.module = module;
    this.resourcesProvider = resourcesProvider;
  }

  @Override public BitmapUtils get() {
    // Nothing is cached: every get() asks for Resources and builds again, and a null result is
    // refused.
    BitmapUtils provided = module.provideBitmapUtils(resourcesProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BitmapUtils> create(
      DaggerModule module, Provider<Resources> resourcesProvider) {
    return new DaggerModule$$ProvideBitmapUtilsFactory(module, resourcesProvider);
  }
}
