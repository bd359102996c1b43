/*
 * Supplies ScreenshotHelper through the module's provideScreenshotHelper, which builds it on the
 * module's stored application context.
 */
package com.norvavo.android.inject;

import com.norvavo.android.screenshot.ScreenshotHelper;

import ext.dagger.Factory;

/**
 * Takes no Context provider, because the module supplies its own context.
 */
public final class DaggerModule$$ProvideScreenshotHelperFactory implements Factory<ScreenshotHelper> {
  private final DaggerModule module;

  public DaggerModule$$ProvideScreenshotHelperFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public ScreenshotHelper get() {
    // Nothing is scoped, so each call builds a new helper; a null result throws
    // NullPointerException.
    ScreenshotHelper provided = module.provideScreenshotHelper();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ScreenshotHelper> create(DaggerModule module) {
    return new DaggerModule$$ProvideScreenshotHelperFactory(module);
  }
}
