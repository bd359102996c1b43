/*
 * Supplies QuickLoginDialog: get() resolves a Context through contextProvider and passes it to the
 * module's provideQuickLoginDialog, which builds a new dialog on it.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.dialog.QuickLoginDialog;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideQuickLoginDialogFactory implements Factory<QuickLoginDialog> {
  private final DaggerModule module;
  /**
   * Queried inside get(), so each dialog uses the Context the provider returns for that call.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideQuickLoginDialogFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public QuickLoginDialog get() {
    // Unscoped, so every call yields a separate dialog; a null return throws NullPointerException.
    QuickLoginDialog provided = module.provideQuickLoginDialog(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QuickLoginDialog> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideQuickLoginDialogFactory(module, contextProvider);
  }
}
