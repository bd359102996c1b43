/*
 * Supplies IdentifyFinishedListener from the module's provideIdentifyFinishedListener and refuses
 * a null result with NullPointerException.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.IdentifyFinishedListener;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideIdentifyFinishedListenerFactory implements Factory<IdentifyFinishedListener> {
  private final DaggerModule module;

  public DaggerModule$$ProvideIdentifyFinishedListenerFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public IdentifyFinishedListener get() {
    // Neither side has a scope, so each caller receives a separate listener created by the module.
    IdentifyFinishedListener provided = module.provideIdentifyFinishedListener();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static way of creating the same object, taking the same module as the constructor.
   */
  public static Factory<IdentifyFinishedListener> create(DaggerModule module) {
    return new DaggerModule$$ProvideIdentifyFinishedListenerFactory(module);
  }
}
