/*
 * Supplies VersionProvider through the module's provideVersion, which creates a new instance on
 * each call.
 */
package com.norvavo.android.inject;

import com.norvavo.android.util.VersionProvider;

import ext.dagger.Factory;

/**
 * Depends only on the module, because provideVersion takes no arguments.
 */
public final class DaggerModule$$ProvideVersionFactory implements Factory<VersionProvider> {
  private final DaggerModule module;

  public DaggerModule$$ProvideVersionFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public VersionProvider get() {
    // Nothing is cached or scoped here; a null result raises NullPointerException.
    VersionProvider provided = module.provideVersion();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VersionProvider> create(DaggerModule module) {
    return new DaggerModule$$ProvideVersionFactory(module);
  }
}
