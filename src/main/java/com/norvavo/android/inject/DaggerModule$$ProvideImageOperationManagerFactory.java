/*
 * Supplies ImageOperationManager through the module's provideImageOperationManager and throws
 * NullPointerException if null comes back.
 */
package com.norvavo.android.inject;

import com.norvavo.android.util.ImageOperationManager;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideImageOperationManagerFactory implements Factory<ImageOperationManager> {
  private final DaggerModule module;

  public DaggerModule$$ProvideImageOperationManagerFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public ImageOperationManager get() {
    // The module method makes a new manager on each call; a single shared manager depends on its
    // @Singleton scope, because this class keeps no instance.
    ImageOperationManager provided = module.provideImageOperationManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageOperationManager> create(DaggerModule module) {
    return new DaggerModule$$ProvideImageOperationManagerFactory(module);
  }
}
