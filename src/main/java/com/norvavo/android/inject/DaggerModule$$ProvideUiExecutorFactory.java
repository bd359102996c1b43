/*
 * Supplies the UiExecutor: get() resolves a Handler from handlerProvider, and the module's
 * provideUiExecutor wraps it in a new UiExecutorImpl.
 */
package com.norvavo.android.inject;

import android.os.Handler;

import com.norvavo.android.executors.UiExecutor;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideUiExecutorFactory implements Factory<UiExecutor> {
  private final DaggerModule module;
  /**
   * The Handler is the only input, so the executor is built around whichever Handler the graph
   * binds.
   */
  private final Provider<Handler> handlerProvider;

  public DaggerModule$$ProvideUiExecutorFactory(
      DaggerModule module, Provider<Handler> handlerProvider) {
    this.module = module;
    this.handlerProvider = handlerProvider;
  }

  @Override public UiExecutor get() {
    // Each module call builds a new executor; one shared executor depends on the @Singleton scope
    // of provideUiExecutor. A null result is refused.
    UiExecutor provided = module.provideUiExecutor(handlerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UiExecutor> create(
      DaggerModule module, Provider<Handler> handlerProvider) {
    return new DaggerModule$$ProvideUiExecutorFactory(module, handlerProvider);
  }
}
