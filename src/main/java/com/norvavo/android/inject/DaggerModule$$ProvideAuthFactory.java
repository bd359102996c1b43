/*
 * Supplies AuthStorage through the module's provideAuth; each get() yields a new instance, since
 * neither this class nor that method is scoped, and a null result is rejected with
 * NullPointerException.
 */
package com.norvavo.android.inject;

import com.norvavo.android.auth.AuthStorage;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideAuthFactory implements Factory<AuthStorage> {
  private final DaggerModule module;

  public DaggerModule$$ProvideAuthFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public AuthStorage get() {
    AuthStorage provided = module.provideAuth();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AuthStorage> create(DaggerModule module) {
    return new DaggerModule$$ProvideAuthFactory(module);
  }
}
