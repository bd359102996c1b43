/*
 * Supplies the SdkExecutor, which the module returns as SdkExecutor.DEFAULT, so every call gives
 * back that same constant.
 */
package com.norvavo.android.inject;

import com.norvavo.android.executors.SdkExecutor;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideSdkExecutorFactory implements Factory<SdkExecutor> {
  private final DaggerModule module;

  public DaggerModule$$ProvideSdkExecutorFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public SdkExecutor get() {
    // A null DEFAULT shows up here as NullPointerException rather than being injected.
    SdkExecutor provided = module.provideSdkExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SdkExecutor> create(DaggerModule module) {
    return new DaggerModule$$ProvideSdkExecutorFactory(module);
  }
}
