/*
 * Supplies UploadNotification through the module's provideUploadNotification, which creates a new
 * one with no arguments.
 */
package com.norvavo.android.inject;

import com.norvavo.android.notification.UploadNotification;

import ext.dagger.Factory;

/**
 * Needs only the module.
 */
public final class DaggerModule$$ProvideUploadNotificationFactory implements Factory<UploadNotification> {
  private final DaggerModule module;

  public DaggerModule$$ProvideUploadNotificationFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public UploadNotification get() {
    // Both sides are unscoped, so every injection gets its own notification object; a null result
    // throws NullPointerException.
    UploadNotification provided = module.provideUploadNotification();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UploadNotification> create(DaggerModule module) {
    return new DaggerModule$$ProvideUploadNotificationFactory(module);
  }
}
