package com.norvavo.android.identify;

import ext.javax.inject.Scope;

/**
 * Scope annotation that PackageComponent carries to mark its package-level scope.
 */
@Scope
public @interface PackageScope {
}
