/*
 * Declares what the identify package obtains from its injector: the two runnables and the tutorial
 * dialog. App-wide objects come from DaggerAppComponent, and the component carries PackageScope.
 */
package com.norvavo.android.identify;

import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.inject.DaggerAppComponent;

import ext.dagger.Component;

@Component(
        dependencies = {DaggerAppComponent.class},
        modules = {PackageModule.class}
)
@PackageScope
interface PackageComponent {
    FrequentQueryRunnable getFrequentQueryRunnable();
    FrequentResultRunnable getFrequentResultRunnable();
    TutorialDialog getTutorialDialog();

    void inject(FrequentQueryRunnable runnable);
}
