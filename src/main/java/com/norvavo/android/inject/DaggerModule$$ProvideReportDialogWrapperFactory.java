/*
 * Supplies ReportDialogWrapper through the module's provideReportDialogWrapper, which builds one
 * with no arguments, and refuses a null result with NullPointerException.
 */
package com.norvavo.android.inject;

import com.norvavo.android.dialog.report.ReportDialogWrapper;

import ext.dagger.Factory;

/**
 * Depends on nothing but the module.
 */
public final class DaggerModule$$ProvideReportDialogWrapperFactory implements Factory<ReportDialogWrapper> {
  private final DaggerModule module;

  public DaggerModule$$ProvideReportDialogWrapperFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public ReportDialogWrapper get() {
    // Both sides are unscoped, so each caller gets its own wrapper.
    ReportDialogWrapper provided = module.provideReportDialogWrapper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReportDialogWrapper> create(DaggerModule module) {
    return new DaggerModule$$ProvideReportDialogWrapperFactory(module);
  }
}
