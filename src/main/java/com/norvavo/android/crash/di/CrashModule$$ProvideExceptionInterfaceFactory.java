/*
 * Factory that asks the crash module for its exception reporter on every get, without caching. A
 * null result is rejected with a NullPointerException. The component holds this factory as its
 * provider.
 */
package com.norvavo.android.crash.di;

import com.norvavo.android.crash.CaughtExceptionInterface;

import ext.dagger.Factory;

public final class CrashModule$$ProvideExceptionInterfaceFactory
    implements Factory<CaughtExceptionInterface> {
  private final CrashModule module;

  public CrashModule$$ProvideExceptionInterfaceFactory(CrashModule module) {  
    this.module = module;
  }

  @Override
  public CaughtExceptionInterface get() {  
    CaughtExceptionInterface provided = module.provideExceptionInterface();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CaughtExceptionInterface> create(CrashModule module) {  
    return new CrashModule$$ProvideExceptionInterfaceFactory(module);
  }
}
