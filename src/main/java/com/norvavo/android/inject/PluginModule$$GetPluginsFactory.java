/*
 * Adapts PluginModule.getPlugins to a Dagger Factory, calling the module on every get with no
 * caching. It rejects a null set with a NullPointerException, since the binding is not marked
 * @Nullable.
 */
package com.norvavo.android.inject;

import com.norvavo.android.Plugin;

import ext.dagger.Factory;

import java.util.Set;

public final class PluginModule$$GetPluginsFactory implements Factory<Set<Plugin>> {
  private final PluginModule module;

  public PluginModule$$GetPluginsFactory(PluginModule module) {
    this.module = module;
  }

  @Override
  public Set<Plugin> get() {
    Set<Plugin> provided = module.getPlugins();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Set<Plugin>> create(PluginModule module) {
    return new PluginModule$$GetPluginsFactory(module);
  }
}
