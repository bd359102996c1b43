/*
 * Supplies TestCycleDialog: get() resolves a Context through contextProvider and passes it to the
 * module's provideTestCycleDialog, which builds a new dialog.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.dialog.TestCycleDialog;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideTestCycleDialogFactory implements Factory<TestCycleDialog> {
  private final DaggerModule module;
  /**
   * Queried on each call, not at construction.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideTestCycleDialogFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public TestCycleDialog get() {
    // Both sides are unscoped, so each injection gets its own dialog on the Context just fetched;
    // a null return throws NullPointerException.
    TestCycleDialog provided = module.provideTestCycleDialog(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TestCycleDialog> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideTestCycleDialogFactory(module, contextProvider);
  }
}
