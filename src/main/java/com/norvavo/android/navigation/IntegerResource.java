/*
 * Looks up an integer resource by id through the injector's context, returning it boxed.
 */
package com.norvavo.android.navigation;

import com.norvavo.android.inject.DaggerInjector;

public class IntegerResource {
    public Integer getInteger(int id) {
        return DaggerInjector.get().getContext().getResources().getInteger(id);
    }
}
