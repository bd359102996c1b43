/*
 * Returns the Configuration that was passed into the module's constructor, through
 * provideConfiguration.
 */
package com.norvavo.android.inject;

import com.norvavo.android.config.Configuration;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideConfigurationFactory implements Factory<Configuration> {
  private final DaggerModule module;

  public DaggerModule$$ProvideConfigurationFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public Configuration get() {
    // The module hands back the same stored object each time; if the module was built with a null
    // Configuration, this throws NullPointerException on every call.
    Configuration provided = module.provideConfiguration();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Configuration> create(DaggerModule module) {
    return new DaggerModule$$ProvideConfigurationFactory(module);
  }
}
