/*
 * Supplies WindowManagerWrapper: get() resolves a WindowManager from windowManagerProvider, and
 * the module's provideWindowManagerWrapper wraps it in a new instance.
 */
package com.norvavo.android.inject;

import android.view.WindowManager;

import com.norvavo.android.util.monitor.WindowManagerWrapper;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideWindowManagerWrapperFactory implements Factory<WindowManagerWrapper> {
  private final DaggerModule module;
  /**
   * The HardwareProxy binding also takes a WindowManager, so both depend on the same binding.
   */
  private final Provider<WindowManager> windowManagerProvider;

  public DaggerModule$$ProvideWindowManagerWrapperFactory(
      DaggerModule module, Provider<WindowManager> windowManagerProvider) {
    this.module = module;
    this.windowManagerProvider = windowManagerProvider;
  }

  @Override public WindowManagerWrapper get() {
    // Both sides are unscoped, so each injection gets a separate wrapper even over the same
    // WindowManager; a null return raises NullPointerException.
    WindowManagerWrapper provided = module.provideWindowManagerWrapper(windowManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<WindowManagerWrapper> create(
      DaggerModule module, Provider<WindowManager> windowManagerProvider) {
    return new DaggerModule$$ProvideWindowManagerWrapperFactory(module, windowManagerProvider);
  }
}
