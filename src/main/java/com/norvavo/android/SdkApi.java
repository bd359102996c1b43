/*
 * Exposes goOnline through one shared IMPLEMENTATION, which switches the injected session to
 * online mode; DaggerInjector must be started first.
 */
package com.norvavo.android;

import com.norvavo.android.inject.DaggerInjector;

public interface SdkApi {
    void goOnline();

    static SdkApi IMPLEMENTATION = new SdkApi() {
        @Override
        public void goOnline() {
            DaggerInjector.get().getSession().switchToOnlineMode();
        }
    };
}
