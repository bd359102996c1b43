/*
 * Supplies the ImageExecutor, which the module returns as ImageExecutor.DEFAULT, so all callers
 * share that one constant.
 */
package com.norvavo.android.inject;

import com.norvavo.android.executors.ImageExecutor;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideImageExecutorFactory implements Factory<ImageExecutor> {
  private final DaggerModule module;

  public DaggerModule$$ProvideImageExecutorFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public ImageExecutor get() {
    // A null DEFAULT shows up here as NullPointerException rather than as a null injection.
    ImageExecutor provided = module.provideImageExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ImageExecutor> create(DaggerModule module) {
    return new DaggerModule$$ProvideImageExecutorFactory(module);
  }
}
