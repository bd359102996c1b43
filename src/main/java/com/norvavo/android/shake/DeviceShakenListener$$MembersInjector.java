/*
 * Fills the injected report dialog field of an existing DeviceShakenListener from a provider. A
 * null target is rejected with a NullPointerException before any field is touched.
 */
package com.norvavo.android.shake;

import com.norvavo.android.dialog.report.ReportDialogWrapper;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class DeviceShakenListener$$MembersInjector implements MembersInjector<DeviceShakenListener> {
  private final Provider<ReportDialogWrapper> reportDialogWrapperProvider;

  public DeviceShakenListener$$MembersInjector(Provider<ReportDialogWrapper> reportDialogWrapperProvider) {
    this.reportDialogWrapperProvider = reportDialogWrapperProvider;
  }

  @Override public void injectMembers(DeviceShakenListener instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The provider is asked again on each call, so whether listeners share one wrapper depends on
    // how that provider is scoped.
    instance.reportDialogWrapper = reportDialogWrapperProvider.get();
  }

  public static MembersInjector<DeviceShakenListener> create(Provider<ReportDialogWrapper> reportDialogWrapperProvider) {
    return new DeviceShakenListener$$MembersInjector(reportDialogWrapperProvider);
  }
}
