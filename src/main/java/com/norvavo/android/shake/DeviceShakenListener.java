/*
 * Reacts to a detected shake by opening the report dialog, but only when the bootstrap permission
 * allows logging; otherwise it logs a warning and returns false.
 */
package com.norvavo.android.shake;

import android.util.Log;

import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.inject.DaggerInjector;

import ext.javax.inject.Inject;

/**
 * A Default implementation of {@link ShakeDetector.OnDeviceShakenListener}
 */
public class DeviceShakenListener implements ShakeDetector.OnDeviceShakenListener {

  @Inject ReportDialogWrapper reportDialogWrapper;

  public DeviceShakenListener() {
    // Injection runs in the constructor, so reportDialogWrapper is set before any shake callback
    // can reach onDeviceShaken.
    DaggerInjector.get().inject(this);
  }

  @Override public boolean onDeviceShaken() {
    if (!DaggerInjector.get().getBootstrapPermission().canLog()) {
      Log.w("Applause", "onDeviceShaken used in silent mode and was ignored");
      return false;
    }
    Log.v("Applause", "Device shake detected -- opening window for reporting problems");
    reportDialogWrapper.show();
    return true;
  }
}
