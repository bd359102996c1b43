/*
 * Looks up a color resource by id through the injector's context.
 */
package com.norvavo.android.navigation;

import com.norvavo.android.inject.DaggerInjector;

public class ColorResource {
    public int getColor(int id) {
        return DaggerInjector.get().getContext().getResources().getColor(id);
    }
}
