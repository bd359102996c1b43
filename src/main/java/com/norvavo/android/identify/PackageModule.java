package com.norvavo.android.identify;

import ext.dagger.Module;

/**
 * Empty module that PackageComponent lists; it contributes no bindings.
 */
@Module
class PackageModule {
}
