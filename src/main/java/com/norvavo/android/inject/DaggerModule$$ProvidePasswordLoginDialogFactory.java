/*
 * Chooses the password login dialog: get() fetches the Configuration and then a Context, and the
 * module's providePasswordLoginDialog returns a BetaPasswordLoginDialog when betaEnabled is set
 * and a plain PasswordLoginDialog otherwise.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.PasswordLoginDialog;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvidePasswordLoginDialogFactory implements Factory<PasswordLoginDialog> {
  private final DaggerModule module;
  /**
   * Read on each call, so a Configuration with betaEnabled true yields the beta dialog and one
   * with false yields the plain dialog.
   */
  private final Provider<Configuration> configurationProvider;
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvidePasswordLoginDialogFactory(
      DaggerModule module,
      Provider<Configuration> configurationProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.contextProvider = contextProvider;
  }

  @Override public PasswordLoginDialog get() {
    // Unscoped, so each call builds a new dialog; null is refused.
    PasswordLoginDialog provided = module.providePasswordLoginDialog(configurationProvider.get(), contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PasswordLoginDialog> create(
      DaggerModule module,
      Provider<Configuration> configurationProvider,
      Provider<Context> contextProvider) {
    return new DaggerModule$$ProvidePasswordLoginDialogFactory(module, configurationProvider, contextProvider);
  }
}
