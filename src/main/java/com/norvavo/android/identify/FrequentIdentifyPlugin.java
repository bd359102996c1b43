/*
 * Starts the package injector. Once login has finished, it supplies a fresh identify query
 * runnable on each network connection; before that it returns NOOP.
 */
package com.norvavo.android.identify;

import com.norvavo.android.Plugin;
import com.norvavo.android.inject.DaggerAppComponent;
import com.norvavo.android.protocol.login.LoginResponse;

public class FrequentIdentifyPlugin extends Plugin.SimplePluginImpl {

    boolean readyToWork = false;

    @Override
    public void setupInjector(DaggerAppComponent component) {
        Injector.start(component);
    }

    @Override
    public Runnable onNetworkConnection() {
        return readyToWork ? Injector.get().getFrequentQueryRunnable() : NOOP;
    }

    @Override
    public void onLoginFinished(LoginResponse response) {
        // Set only here and never cleared afterwards.
        readyToWork = true;
    }

}
