/*
 * Supplies ContextualFeedbackReceiver from the module's provideContextualFeedbackReceiver and
 * throws NullPointerException on a null result.
 */
package com.norvavo.android.inject;

import com.norvavo.android.logic.ContextualFeedbackReceiver;

import ext.dagger.Factory;

/**
 * Needs no input other than the module.
 */
public final class DaggerModule$$ProvideContextualFeedbackReceiverFactory implements Factory<ContextualFeedbackReceiver> {
  private final DaggerModule module;

  public DaggerModule$$ProvideContextualFeedbackReceiverFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public ContextualFeedbackReceiver get() {
    // The module creates a new receiver per call; sharing one receiver across injections depends
    // on that method's @Singleton scope, not on this class.
    ContextualFeedbackReceiver provided = module.provideContextualFeedbackReceiver();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ContextualFeedbackReceiver> create(DaggerModule module) {
    return new DaggerModule$$ProvideContextualFeedbackReceiverFactory(module);
  }
}
