/*
 * Supplies the DbInterface through provideDbInterface, which opens a new Dao over the module's
 * application context under the name sdk.db.
 */
package com.norvavo.android.inject;

import com.norvavo.android.db.DbInterface;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideDbInterfaceFactory implements Factory<DbInterface> {
  private final DaggerModule module;

  public DaggerModule$$ProvideDbInterfaceFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public DbInterface get() {
    // Each call creates another Dao; a single shared database object relies on the method's
    // @Singleton scope.
    DbInterface provided = module.provideDbInterface();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DbInterface> create(DaggerModule module) {
    return new DaggerModule$$ProvideDbInterfaceFactory(module);
  }
}
