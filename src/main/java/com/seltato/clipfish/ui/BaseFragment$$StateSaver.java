package com.seltato.clipfish.ui;

import android.os.Bundle;

import com.evernote.android.state.Injector;

/**
 * BaseFragment holds no @State fields, so there is nothing to save; subclasses' savers extend this.
 */
public class BaseFragment$$StateSaver<T extends BaseFragment> extends Injector.Object<T> {

    public void save(T target, Bundle state) {
    }

    /**
     * Restores nothing, matching save, which writes nothing into the bundle.
     */
    public void restore(T target, Bundle state) {
    }
}
