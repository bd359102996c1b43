/*
 * Supplies LoginDialogWrapper through the module's provideLoginDialogWrapper, which builds it with
 * no arguments, and throws NullPointerException on a null result.
 */
package com.norvavo.android.inject;

import com.norvavo.android.dialog.LoginDialogWrapper;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideLoginDialogWrapperFactory implements Factory<LoginDialogWrapper> {
  private final DaggerModule module;

  public DaggerModule$$ProvideLoginDialogWrapperFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public LoginDialogWrapper get() {
    // Both sides are unscoped, so each injection point receives its own wrapper.
    LoginDialogWrapper provided = module.provideLoginDialogWrapper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LoginDialogWrapper> create(DaggerModule module) {
    return new DaggerModule$$ProvideLoginDialogWrapperFactory(module);
  }
}
