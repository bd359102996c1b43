/*
 * Supplies an AttachmentTypeProvider through the module's provideAttachmentTypeProvider, which
 * builds a new one per call, and throws NullPointerException if the module returns null.
 */
package com.norvavo.android.inject;

import com.norvavo.android.hardware.AttachmentTypeProvider;

import ext.dagger.Factory;

/**
 * Holds only the module, because the provider method takes no arguments.
 */
public final class DaggerModule$$ProvideAttachmentTypeProviderFactory implements Factory<AttachmentTypeProvider> {
  private final DaggerModule module;

  public DaggerModule$$ProvideAttachmentTypeProviderFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public AttachmentTypeProvider get() {
    AttachmentTypeProvider provided = module.provideAttachmentTypeProvider();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AttachmentTypeProvider> create(DaggerModule module) {
    return new DaggerModule$$ProvideAttachmentTypeProviderFactory(module);
  }
}
