/*
 * Supplies the ReportInterface binding, which the module's provideReportInterface fills with a new
 * ReportImpl on each call; null is refused with NullPointerException.
 */
package com.norvavo.android.inject;

import com.norvavo.android.report.ReportInterface;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideReportInterfaceFactory implements Factory<ReportInterface> {
  private final DaggerModule module;

  public DaggerModule$$ProvideReportInterfaceFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public ReportInterface get() {
    // Neither side has a scope, so each injection gets its own ReportImpl.
    ReportInterface provided = module.provideReportInterface();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReportInterface> create(DaggerModule module) {
    return new DaggerModule$$ProvideReportInterfaceFactory(module);
  }
}
