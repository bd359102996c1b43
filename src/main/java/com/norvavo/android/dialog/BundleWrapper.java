/*
 * Thin pass-through around an Android Bundle so dialogs can save and restore UI state through one
 * object; each put and get forwards to the wrapped bundle under the same key.
 */
package com.norvavo.android.dialog;

import android.os.Bundle;
import android.os.Parcelable;

public class BundleWrapper {

    /**
     * Created by the constructor, so every wrapper starts with its own empty bundle.
     */
    Bundle bundle;

    public BundleWrapper () {
        bundle = new Bundle();
    }

    /**
     * A missing key gives the Bundle defaults: 0 for ints, false for booleans, null for strings
     * and parcelables.
     */
    public int getInt(String key) {
        return bundle.getInt(key);
    }

    public Parcelable getParcelable(String key) {
        return bundle.getParcelable(key);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public void putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
    }

    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    /**
     * Lets the caller choose the value for an absent key; LoginDialog passes -1 to mean no saved
     * error.
     */
    public int getInt(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }
}
