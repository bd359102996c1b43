/*
 * Acts as a composite Plugin that forwards most callbacks, in the set's iteration order, to each
 * plugin passed to its constructor. During Applause startup it receives setupInjector and then
 * load. unload, inForeground and inBackground have empty bodies here and are not forwarded.
 */
package com.norvavo.android;

import android.app.Activity;
import android.content.Context;

import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.inject.DaggerAppComponent;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.login.LoginResponse;

import java.util.Set;

public class PluginManager implements Plugin {

    /**
     * The set passed in is kept as given, so later changes to it by its owner show up in every
     * loop.
     */
    Set<Plugin> plugins;

    public PluginManager(Set<Plugin> plugins) {
        this.plugins = plugins;
    }

    @Override
    public void setupInjector(DaggerAppComponent appComponent) {
        for (Plugin plugin : plugins) {
            plugin.setupInjector(appComponent);
        }
    }

    @Override
    public void load(Context context) {
        for (Plugin plugin : plugins) {
            plugin.load(context);
        }
    }

    @Override
    public void unload() {
    }

    @Override
    public void hideSdkFeatures() {
        for (Plugin plugin : plugins) {
            plugin.hideSdkFeatures();
        }
    }

    @Override
    public void showSdkFeatures() {
        for (Plugin plugin : plugins) {
            plugin.showSdkFeatures();
        }
    }

    @Override
    public void onScreenRecordingStopped() {
        for (Plugin plugin : plugins) {
            plugin.onScreenRecordingStopped();
        }
    }

    /**
     * Gathers each plugin's network runnable and submits every one that is not NOOP to the
     * NetworkExecutor. It returns NOOP, so the caller has nothing left to run. With two plugins,
     * one returning NOOP and one returning a task, exactly one task is executed.
     */
    @Override
    public Runnable onNetworkConnection() {
        // The executor comes from DaggerInjector, so this call needs the injector to be started.
        NetworkExecutor networkExecutor = DaggerInjector.get().getNetworkExecutor();

        for (Plugin plugin : plugins) {
            Runnable runnable = plugin.onNetworkConnection();
            if (runnable != NOOP) {
                networkExecutor.execute(runnable);
            }
        }

        return NOOP;
    }

    @Override
    public void onIdentifyFailed() {
        for (Plugin plugin : plugins) {
            plugin.onIdentifyFailed();
        }
    }

    @Override
    public void onLoginFinished(LoginResponse loginResponse) {
        for (Plugin plugin : plugins) {
            plugin.onLoginFinished(loginResponse);
        }
    }

    @Override
    public void inForeground(Activity activity) {
    }

    @Override
    public void inBackground() {
    }
}
