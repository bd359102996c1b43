/*
 * Keeps the saved username and password in an injected PreferencesStore. The constructor injects
 * itself through DaggerInjector, so an AuthStorage can only be built after the injector has
 * started.
 */
package com.norvavo.android.auth;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.util.PreferencesStore;

import ext.javax.inject.Inject;

public class AuthStorage {
    @Inject
    PreferencesStore preferencesStore;

    public AuthStorage() {
        DaggerInjector.get().inject(this);
    }

    public void setAuth(CharSequence username, CharSequence password) {
        // A null or empty username stores nothing and leaves earlier credentials untouched. The
        // password is passed on unchecked, so it may be null or empty.
        if (username == null || username.length() == 0) {
            // shouldn't be saved
            return;
        }

        preferencesStore.putUsernameAndPassword(username, password);
    }

    public String getUsername() {
        return preferencesStore.getUsername();
    }

    public String getPassword() {
        return preferencesStore.getPassword();
    }

    public void clean() {
        preferencesStore.cleanUsernameAndPassword();
    }
}
