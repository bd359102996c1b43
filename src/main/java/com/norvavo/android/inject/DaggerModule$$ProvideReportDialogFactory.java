/*
 * Supplies ReportDialog: get() fetches a Context from contextProvider, and the module's
 * provideReportDialog builds a new dialog on it.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.dialog.report.ReportDialog;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideReportDialogFactory implements Factory<ReportDialog> {
  private final DaggerModule module;
  /**
   * Resolved on every call rather than once at construction.
   */
  private final Provider<Context> contextProvider;

  public DaggerModule$$ProvideReportDialogFactory(
      DaggerModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public ReportDialog get() {
    // Neither side is scoped, so each injection gets a separate dialog built on the Context just
    // fetched; a null result throws NullPointerException.
    ReportDialog provided = module.provideReportDialog(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReportDialog> create(
      DaggerModule module, Provider<Context> contextProvider) {
    return new DaggerModule$$ProvideReportDialogFactory(module, contextProvider);
  }
}
