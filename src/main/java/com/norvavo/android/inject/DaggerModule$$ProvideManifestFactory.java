/*
 * Supplies ManifestProvider through the module's provideManifest, which builds it on the module's
 * stored application context.
 */
package com.norvavo.android.inject;

import com.norvavo.android.conditions.ManifestProvider;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideManifestFactory implements Factory<ManifestProvider> {
  private final DaggerModule module;

  public DaggerModule$$ProvideManifestFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public ManifestProvider get() {
    // It takes no Context binding, so only the module is needed; each call builds a new provider
    // object, and null is rejected.
    ManifestProvider provided = module.provideManifest();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ManifestProvider> create(DaggerModule module) {
    return new DaggerModule$$ProvideManifestFactory(module);
  }
}
