/*
 * Shows short toasts on the injector's context, from either literal text or a string resource id.
 */
package com.norvavo.android.navigation;

import android.widget.Toast;

import com.norvavo.android.inject.DaggerInjector;

public class Toaster {
    public void show(String text) {
        Toast.makeText(DaggerInjector.get().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void show(int id) {
        Toast.makeText(DaggerInjector.get().getContext(), id, Toast.LENGTH_SHORT).show();
    }
}
