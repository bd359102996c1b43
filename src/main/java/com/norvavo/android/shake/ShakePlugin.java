/*
 * Ties a shake detector to the plugin lifecycle. Load injects the sensor manager and configuration
 * and builds the detector. Login completion, a failed identify and showing features each enable
 * detection, while hiding features and unloading disable it.
 */
package com.norvavo.android.shake;

import android.content.Context;
import android.hardware.SensorManager;

import com.norvavo.android.Plugin;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.login.LoginResponse;

import ext.javax.inject.Inject;

/**
 * Applause shake plugin : handles opening the report window on device shake
 *
 */
public class ShakePlugin extends Plugin.SimplePluginImpl {

  @Inject SensorManager sensorManager;
  @Inject Configuration configuration;
  ShakeDetector shakeDetector;

  @Override public void load(Context context) {
    LibLog.log("Loading Shake plugin");
    DaggerInjector.get().inject(this);
    // Every method below dereferences shakeDetector, so each must run after load and before unload
    // sets the field to null.
    shakeDetector = new ShakeDetector(sensorManager, configuration);
  }

  @Override public void unload() {
    LibLog.log("Unloading Shake plugin");
    shakeDetector.disable();
    shakeDetector = null;
  }

  @Override public void hideSdkFeatures() {
    shakeDetector.disable();
  }

  @Override public void showSdkFeatures() {
    shakeDetector.enable();
  }

  @Override public void onIdentifyFailed() {
    shakeDetector.enable();
  }

  @Override
  public void onLoginFinished(LoginResponse loginResponse) {
    shakeDetector.enable();
  }

  @Override
  public Runnable onNetworkConnection() {
    return NOOP;
  }
}
