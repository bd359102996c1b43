/*
 * Supplies DisableAppDialog through the module's provideDisableAppDialog, which builds it on the
 * module's stored application context rather than on a Context binding.
 */
package com.norvavo.android.inject;

import com.norvavo.android.dialog.DisableAppDialog;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideDisableAppDialogFactory implements Factory<DisableAppDialog> {
  private final DaggerModule module;

  public DaggerModule$$ProvideDisableAppDialogFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public DisableAppDialog get() {
    // This path needs no provider and builds a new dialog per call; null results are refused.
    DisableAppDialog provided = module.provideDisableAppDialog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DisableAppDialog> create(DaggerModule module) {
    return new DaggerModule$$ProvideDisableAppDialogFactory(module);
  }
}
