package com.norvavo.android.conditions;

import android.content.Context;
import android.content.pm.PackageManager;

import ext.javax.inject.Inject;

public class ManifestProvider {
    Context context;

    @Inject
    public ManifestProvider(Context context) {
        this.context = context;
    }

    /**
     * True only when the caller or this process holds the permission. Any other result gives
     * false.
     */
    public boolean hasPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
