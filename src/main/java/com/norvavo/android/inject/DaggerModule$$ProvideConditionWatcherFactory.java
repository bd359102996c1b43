/*
 * Supplies a ConditionWatcher by resolving a Context through contextProvider and passing it to the
 * module's provideConditionWatcher.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.logic.ConditionWatcher;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideConditionWatcherFactory implements Factory<ConditionWatcher> {
  private final DaggerModule module;
  /**
   * Not queried until get() runs.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideConditionWatcherFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public ConditionWatcher get() {
    // Neither this class nor the module method is scoped, so every call yields a new
    // ConditionWatcher built around the Context just fetched; a null return raises
    // NullPointerException.
    ConditionWatcher provided = module.provideConditionWatcher(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConditionWatcher> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideConditionWatcherFactory(module, contextProvider);
  }
}
