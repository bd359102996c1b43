/*
 * Adapts PluginModule.providePluginManager to a Dagger Factory: each get asks the plugins provider
 * for the current set, hands it to the module and returns the new manager, throwing
 * NullPointerException if the module returns null. It does not cache on its own;
 * Dagger_PluginComponent wraps it in ScopedProvider so the @Singleton binding yields one manager.
 */
package com.norvavo.android.inject;

import com.norvavo.android.Plugin;
import com.norvavo.android.PluginManager;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

import java.util.Set;

public final class PluginModule$$ProvidePluginManagerFactory
    implements Factory<PluginManager> {
  private final PluginModule module;
  private final Provider<Set<Plugin>> pluginsProvider;

  public PluginModule$$ProvidePluginManagerFactory(
      PluginModule module,
      Provider<Set<Plugin>> pluginsProvider) {
    this.module = module;
    this.pluginsProvider = pluginsProvider;
  }

  @Override
  public PluginManager get() {
    PluginManager provided = module.providePluginManager(pluginsProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PluginManager> create(
      PluginModule module,
      Provider<Set<Plugin>> pluginsProvider) {
    return new PluginModule$$ProvidePluginManagerFactory(module, pluginsProvider);
  }
}
