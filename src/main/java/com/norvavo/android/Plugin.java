/*
 * Declares the callbacks the SDK sends to its plugins, from injector setup and loading through
 * login, network connection and foreground or background changes. onNetworkConnection returns work
 * to run, and the shared NOOP runnable means there is nothing to do. SimplePluginImpl supplies
 * empty bodies, so a plugin can override only the hooks it needs.
 */
package com.norvavo.android;

import android.app.Activity;
import android.content.Context;

import com.norvavo.android.inject.DaggerAppComponent;
import com.norvavo.android.protocol.login.LoginResponse;

public interface Plugin {
    void setupInjector(DaggerAppComponent appComponent);

    void load(Context context);

    void unload();

    void hideSdkFeatures();

    void showSdkFeatures();

    void onScreenRecordingStopped();

    Runnable onNetworkConnection();

    void onIdentifyFailed();

    void onLoginFinished(LoginResponse loginResponse);

    void inForeground(Activity activity);

    void inBackground();

    /**
     * PluginManager compares against this by identity. A plugin with no network work must return
     * this exact instance; a new empty Runnable would still be submitted.
     */
    Runnable NOOP = new Runnable() {
        @Override
        public void run() {
        }
    };

    public static class SimplePluginImpl implements Plugin {
        @Override
        public void setupInjector(DaggerAppComponent appComponent) {

        }

        @Override
        public void load(Context context) {

        }

        @Override
        public void unload() {

        }

        @Override
        public void hideSdkFeatures() {

        }

        @Override
        public void showSdkFeatures() {

        }

        @Override
        public void onScreenRecordingStopped() {

        }

        @Override
        public Runnable onNetworkConnection() {
            // Returning the shared NOOP keeps PluginManager from scheduling anything for this
            // plugin.
            return NOOP;
        }

        @Override
        public void onIdentifyFailed() {
            // do nothing
        }

        @Override
        public void onLoginFinished(LoginResponse loginResponse) {
            // do nothing
        }

        @Override
        public void inForeground(Activity activity) {

        }

        @Override
        public void inBackground() {

        }
    }
}
