package com.norvavo.android.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norvavo.android.Applause;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.model.Permission;

import ext.javax.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Detects phone shaking should be called any time the application is in the foreground either by
 * acting as a listener to foreground changing events by calling enable/disable from the
 * appropriate lifecycle events
 */
public class ShakeDetector {

  private static final int FORCE_THRESHOLD = 2000;
  private static final int TIME_THRESHOLD = 150;
  private static final int SHAKE_TIMEOUT = 500;
  private static final int SHAKE_DURATION = 1000;
  private static final int SHAKE_COUNT = 1;
  private float mLastX = -1.0f, mLastY = -1.0f, mLastZ = -1.0f;
  private long mLastTime;
  private long mLastForce;
  private long mLastShake;
  private int mShakeCount = 0;
  boolean enabled = false;
  boolean lock = false;

  private final DeviceShakenListener deviceShakenListener;

  private boolean listening = false;

  private SensorManager mSensorManager;
  List<OnDeviceShakenListener> deviceShakenListeners =
      Collections.synchronizedList(new ArrayList<OnDeviceShakenListener>());

  SensorEventListener sensorListener = new SensorEventListener() {
    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override public void onSensorChanged(SensorEvent event) {
      long now = System.currentTimeMillis();
      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];
      // A gap longer than SHAKE_TIMEOUT since the last strong reading restarts the count, so
      // scattered jolts do not add up.
      if (now - mLastForce > SHAKE_TIMEOUT) {
        mShakeCount = 0;
      }
      // Readings closer than TIME_THRESHOLD ms to the previous sample are dropped whole, including
      // the stored last values.
      if (now - mLastTime > TIME_THRESHOLD) {
        long diff = now - mLastTime;
        // Summed-axis change per millisecond, scaled by 10000; e.g. a jump of 40 across 160 ms
        // gives 40 / 160 * 10000 = 2500, above the 2000 threshold.
        float speed = Math.abs((x + y + z) - mLastX - mLastY - mLastZ) / diff * 10000;
        if (speed > FORCE_THRESHOLD) {
          // With SHAKE_COUNT of 1 one strong reading suffices, but shakes within SHAKE_DURATION ms
          // of the previous one are suppressed.
          if ((++mShakeCount >= SHAKE_COUNT) && (now - mLastShake > SHAKE_DURATION)) {
            mLastShake = now;
            mShakeCount = 0;
            dispatchDeviceShaken();
          }
          mLastForce = now;
        }
        mLastTime = now;
        mLastX = x;
        mLastY = y;
        mLastZ = z;
      }
    }

    /**
     * Dispatch a device shaken event to the registered {@link OnDeviceShakenListener}
     */
    void dispatchDeviceShaken() {
      // Holds the class lock shared with addOnDeviceShakenListener so the list cannot change while
      // it is iterated.
      synchronized (ShakeDetector.class) {
        // no shake events are dispatched while a recording session is running
        if (DaggerInjector.get().getRecordingSession().isRunning()) {
          return;
        }
        for (OnDeviceShakenListener deviceShakenListener : deviceShakenListeners) {
          deviceShakenListener.onDeviceShaken();
        }
      }
    }
  };
  private Configuration configuration;

  @Inject public ShakeDetector(SensorManager sensorManager, Configuration configuration) {
    this.configuration = configuration;
    this.mSensorManager = sensorManager;
    // Every detector always carries the default listener that opens the report dialog.
    this.deviceShakenListener = new DeviceShakenListener();
    addOnDeviceShakenListener(deviceShakenListener);
  }

  /**
   * Stops listening if the detector is collected while registered with the sensor manager.
   */
  @Override protected void finalize() {
    disable();
    try {
      super.finalize();
    } catch (Throwable ignored) {
    }
  }

  /**
   * Add a {@link OnDeviceShakenListener} to our list of listeners.
   */
  public void addOnDeviceShakenListener(OnDeviceShakenListener deviceShakenListener) {
    if (deviceShakenListener == null) {
      throw new IllegalArgumentException("Listener must not be null");
    }
    synchronized (ShakeDetector.class) {
      deviceShakenListeners.add(deviceShakenListener);
    }
  }

  /**
   * Convenience method to enable detection
   */
  public void enable() {
    setEnabled(true);
  }

  /**
   * Disable this detector
   */
  public void disable() {
    setEnabled(false);
  }

  /**
   * Enable or disable accordingly
   *
   * @param enable whether to enable this requires MODE == QA
   */
  void setEnabled(boolean enable) {
    Permission permission = DaggerInjector.get().getBootstrapPermission();
    // Outside QA mode, with shake reporting off, or without shake permission this returns before
    // touching any state, so the detector never starts.
    if (configuration.mode != Applause.Mode.QA
        || !configuration.reportOnShakeEnabled
        || !permission.canShake()) {
      // if this device is not in QA mode or if reportOnShakeEnabled has been
      // disabled, then disable shake detection
      return;
    }

    // while locked, no state changes are allowed
    if (lock) return;

    // set whether or not this is enabled, when/if the detector is locked/unlocked this will be
    // context on what to do
    this.enabled = enable;
    LibLog.dbg("Is shake detector enabled? " + enable);
    if (enable) resume();
    else {
      pause();
    }
  }

  /**
   * Lock this detector so that only {@link #pause()} and {@link #resume()} will effect the
   * detector state.
   */
  public void lock() {
    this.lock = true;
  }

  /**
   * Unlock this detector
   */
  public void unlock() {
    this.lock = false;
  }

  /**
   * Un-register this listener if there is one registered
   */
  public void pause() {
    // The listening flag keeps pause idempotent and lets resume avoid registering the sensor
    // listener twice.
    if (listening) {
      mSensorManager.unregisterListener(sensorListener);
      listening = false;
    }
  }

  /**
   * Register the listener if enable settings have been set
   */
  public void resume() {
    // Does nothing unless setEnabled(true) has succeeded; works even while locked.
    if (enabled && !listening) {
      Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      mSensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
      listening = true;
    }
  }

  /**
   * Implement this interface to receive events when the device shakers are detected.
   */
  public interface OnDeviceShakenListener {
    /**
     * Called when there is a detected shake on the device.
     *
     * @return true to indicate that the event was handled
     */
    boolean onDeviceShaken();
  }
}
