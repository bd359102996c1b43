/*
 * Supplies the NetworkExecutor, which the module returns as the constant NetworkExecutor.DEFAULT,
 * so every call yields the same object.
 */
package com.norvavo.android.inject;

import com.norvavo.android.executors.NetworkExecutor;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideNetworkExecutorFactory implements Factory<NetworkExecutor> {
  private final DaggerModule module;

  public DaggerModule$$ProvideNetworkExecutorFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public NetworkExecutor get() {
    // If DEFAULT is null when read, this throws NullPointerException rather than injecting null.
    NetworkExecutor provided = module.provideNetworkExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NetworkExecutor> create(DaggerModule module) {
    return new DaggerModule$$ProvideNetworkExecutorFactory(module);
  }
}
