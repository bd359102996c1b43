/*
 * Declares the plugin graph: the set of plugins PluginModule builds and the PluginManager that
 * receives them, with Initializer as the shortcut that builds the component from one module.
 */
package com.norvavo.android.inject;

import com.norvavo.android.Plugin;
import com.norvavo.android.PluginManager;

import ext.dagger.Component;
import ext.javax.inject.Singleton;

import java.util.Set;

@Singleton
@Component(modules = PluginModule.class)
public interface PluginComponent {
    final class Initializer {

        public static PluginComponent init(final PluginModule pluginModule) {
            return Dagger_PluginComponent.builder()
                    .pluginModule(pluginModule).build();
        }
    }

    Set<Plugin> getPlugins();

    PluginManager getManager();
}
