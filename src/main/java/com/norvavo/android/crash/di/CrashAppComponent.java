/*
 * Dependency graph for crash reporting that exposes the exception reporter. Initializer builds the
 * generated implementation from a given module, and CrashInjector.start keeps the result for later
 * lookups.
 */
package com.norvavo.android.crash.di;

import com.norvavo.android.crash.CaughtExceptionInterface;

import ext.dagger.Component;
import ext.javax.inject.Singleton;

/**
 * Defines the plugin interface for DI.
 */
@Component(modules = CrashModule.class)
@Singleton
public interface CrashAppComponent {
  CaughtExceptionInterface getCaughtExceptionInterface();

  final class Initializer {
    public static CrashAppComponent init(CrashModule crashModule) {
      return Dagger_CrashAppComponent.builder().crashModule(crashModule).build();
    }
  }
}
