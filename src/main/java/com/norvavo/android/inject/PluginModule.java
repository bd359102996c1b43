/*
 * Decides which plugins run from the Configuration flags and exposes them to the plugin graph. The
 * constructor fills one set: the test-cycle plugin only when withUTest is set, the survey plugin
 * only when betaEnabled is set, and the shake, crash, notification and frequent-identify plugins
 * in every case. getPlugins hands out that same set, and providePluginManager builds the manager
 * from it, marked @Singleton so the component keeps one manager.
 */
package com.norvavo.android.inject;

import android.content.Context;

import com.norvavo.android.Plugin;
import com.norvavo.android.PluginManager;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.crash.CrashPlugin;
import com.norvavo.android.identify.FrequentIdentifyPlugin;
import com.norvavo.android.notification.NotificationPlugin;
import com.norvavo.android.shake.ShakePlugin;
import com.norvavo.android.survey.SurveyPlugin;
import com.norvavo.android.testcycle.TestCyclePlugin;

import ext.dagger.Provides;
import ext.javax.inject.Singleton;

import java.util.HashSet;
import java.util.Set;

@ext.dagger.Module
public class PluginModule {

    Set<Plugin> plugins = new HashSet<Plugin>();

    public PluginModule(Context context, Configuration configuration) {
        if (configuration.withUTest) {
            plugins.add(new TestCyclePlugin());
        }
        if (configuration.betaEnabled) {
            plugins.add(new SurveyPlugin());
        }

        plugins.add(new ShakePlugin());
        plugins.add(new CrashPlugin());
        plugins.add(new NotificationPlugin());
        plugins.add(new FrequentIdentifyPlugin());
    }

    @Provides
    public Set<Plugin> getPlugins() {
        return plugins;
    }

    @Provides
    @Singleton
    public PluginManager providePluginManager(Set<Plugin> plugins) {
        return new PluginManager(plugins);
    }
}
