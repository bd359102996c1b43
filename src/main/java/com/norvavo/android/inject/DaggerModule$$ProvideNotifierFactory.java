/*
 * Supplies Notifier through the module's provideNotifier and rejects a null result.
 */
package com.norvavo.android.inject;

import com.norvavo.android.notification.Notifier;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideNotifierFactory implements Factory<Notifier> {
  private final DaggerModule module;

  public DaggerModule$$ProvideNotifierFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public Notifier get() {
    // Each module call builds a new Notifier; one shared Notifier depends on the @Singleton scope
    // of that method, because this class stores none.
    Notifier provided = module.provideNotifier();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Notifier> create(DaggerModule module) {
    return new DaggerModule$$ProvideNotifierFactory(module);
  }
}
