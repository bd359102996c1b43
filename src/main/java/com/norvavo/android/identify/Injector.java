/*
 * Holds the package component in a static field. start must run before get, which otherwise
 * returns null; a later start replaces the component.
 */
package com.norvavo.android.identify;

import com.norvavo.android.inject.DaggerAppComponent;

class Injector {

    static PackageComponent component;

    static void start(DaggerAppComponent component) {
        Injector.component = Dagger_PackageComponent.builder()
                .packageModule(new PackageModule())
                .daggerAppComponent(component)
                .build();
    }

    static PackageComponent get() {
        return component;
    }

}
