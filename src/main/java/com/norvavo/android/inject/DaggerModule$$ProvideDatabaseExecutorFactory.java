/*
 * Supplies the DatabaseExecutor, which the module takes from DatabaseExecutor.DEFAULT, so every
 * call hands back the same constant.
 */
package com.norvavo.android.inject;

import com.norvavo.android.executors.DatabaseExecutor;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideDatabaseExecutorFactory implements Factory<DatabaseExecutor> {
  private final DaggerModule module;

  public DaggerModule$$ProvideDatabaseExecutorFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public DatabaseExecutor get() {
    // If DEFAULT is null when this runs, the call throws NullPointerException instead of injecting
    // null.
    DatabaseExecutor provided = module.provideDatabaseExecutor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DatabaseExecutor> create(DaggerModule module) {
    return new DaggerModule$$ProvideDatabaseExecutorFactory(module);
  }
}
