/*
 * Implements PluginComponent by wiring PluginModule's two @Provides methods into providers. The
 * plugin set is fetched straight from the module on each request. The manager provider is wrapped
 * in ScopedProvider, so every getManager call returns the first manager built, which was built
 * around the module's plugin set. Instances come only from builder(), which insists on a non-null
 * module.
 */
package com.norvavo.android.inject;

import com.norvavo.android.Plugin;
import com.norvavo.android.PluginManager;

import ext.dagger.internal.ScopedProvider;
import ext.javax.inject.Provider;

import java.util.Set;

public final class Dagger_PluginComponent implements PluginComponent {
  private final PluginModule pluginModule;

  private Provider<Set<Plugin>> getPluginsProvider;
  private Provider<PluginManager> providePluginManagerProvider;

  private Dagger_PluginComponent(Builder builder) {
    this.pluginModule = builder.pluginModule;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The plugin provider must exist before the manager factory, which captures it and reads it when
   * the manager is first built.
   */
  private void initialize() {

    this.getPluginsProvider = PluginModule$$GetPluginsFactory.create(pluginModule);

    this.providePluginManagerProvider =
        ScopedProvider.create(
            PluginModule$$ProvidePluginManagerFactory.create(pluginModule, getPluginsProvider));
  }

  @Override
  public Set<Plugin> getPlugins() {
    return getPluginsProvider.get();
  }

  @Override
  public PluginManager getManager() {
    return providePluginManagerProvider.get();
  }

  public static final class Builder {
    private PluginModule pluginModule;

    private Builder() {}

    public PluginComponent build() {
      if (pluginModule == null) {
        throw new IllegalStateException("pluginModule must be set");
      }
      return new Dagger_PluginComponent(this);
    }

    public Builder pluginModule(PluginModule pluginModule) {
      if (pluginModule == null) {
        throw new NullPointerException("pluginModule");
      }
      this.pluginModule = pluginModule;
      return this;
    }
  }
}
