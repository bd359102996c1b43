/*
 * Formats a string resource with one argument through the injector's context.
 */
package com.norvavo.android.navigation;

import com.norvavo.android.inject.DaggerInjector;

class StringResource {
    public String getString(int id, Object format) {
        return DaggerInjector.get().getContext().getString(id, format);
    }
}
