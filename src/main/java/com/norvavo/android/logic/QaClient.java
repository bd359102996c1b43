/*
 * Client that starts with identification instead of logging in directly. It logs whether the
 * INTERNET permission is declared but identifies either way. After login it hooks every configured
 * filter, LOCATION included, using the injector's bootstrap permission and configuration. finish
 * is synchronized, clears notifications and then unhooks all watchers through the base class.
 */
package com.norvavo.android.logic;

import android.Manifest;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

/**
 * Applause actual logic for Applause app
 */
public class QaClient extends AbstractClient {

	public void scheduleLogin() {
        QaIdentifyHandler qaIdentifyHandler = DaggerInjector.get().getQaIdentifyHandler();
        // This only logs the result; identify runs whether or not the permission is present.
        if (DaggerInjector.get().getManifestProvider().hasPermission(Manifest.permission.INTERNET)){
            LibLog.log("Application has internet permission");
        } else {
            LibLog.log("Application has NO INTERNET PERMISSION");
        }
        qaIdentifyHandler.identify();
    }

	@Override
	public void finalizeLogin() {
        if (DaggerInjector.get().getBootstrapPermission().canLog()) {
            BootstrapConfiguration configuration = DaggerInjector.get().getBootstrapConfiguration();
            // Unlike MarketClient, LOCATION is not skipped here.
            for (BootstrapConfiguration.Filter f : configuration.getConditionFilter()) {
                conditionWatcher.hook(f);
            }
        }
	}

    @Override
    public synchronized void finish() {
        LibLog.log("Finishing work for Applause client");
        // Notifications are cleared before the base class unhooks the condition watchers.
        DaggerInjector.get().getNotifier().clearNotifications();
        super.finish();
    }

}
