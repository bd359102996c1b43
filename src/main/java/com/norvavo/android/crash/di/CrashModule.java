/*
 * Supplies the crash reporter to the component, always handing out the shared IMPL instance rather
 * than NULL.
 */
package com.norvavo.android.crash.di;

import com.norvavo.android.crash.CaughtExceptionInterface;

import ext.dagger.Provides;

/**
 * Container for crash reporting dependencies.
 */
@ext.dagger.Module
public class CrashModule {
  @Provides public CaughtExceptionInterface provideExceptionInterface() {
    return CaughtExceptionInterface.IMPL;
  }
}
