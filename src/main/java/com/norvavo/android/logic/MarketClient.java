/*
 * Client that logs in with a fixed anonymous account and an empty password. After login it hooks
 * every configured condition filter except LOCATION, but only when the session's bootstrap
 * permission allows logging.
 */
package com.norvavo.android.logic;

import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.session.LoginHandler;

public class MarketClient extends AbstractClient {

	LoginHandler loginHandler = new LoginHandler(this);

	public MarketClient() {
	}

    public void scheduleLogin() {
        loginHandler.login("anonymous@apphance.com", "");
    }

    @Override
    public void finalizeLogin() {
        // Permission and filters come from the active session's bootstrap, which login has just
        // updated.
        if (activeSession.getBootstrap().permission.canLog()) {
            for (BootstrapConfiguration.Filter f : activeSession.getBootstrap().getConfiguration().getConditionFilter()) {
                if (f == BootstrapConfiguration.Filter.LOCATION) {
                    continue;
                }
                conditionWatcher.hook(f);
            }
        }
    }

}
