/*
 * Stores the plugin component statically; get returns null until start runs, and a second start
 * replaces it.
 */
package com.norvavo.android.inject;

public class PluginInjector {
    static PluginComponent component;

    public static void start(PluginModule pluginModule) {
        component = PluginComponent.Initializer.init(pluginModule);
    }

    public static PluginComponent get() {
        return component;
    }
}
