/*
 * Generated implementation of the crash component. The builder takes an optional module and
 * defaults to a new one, and the constructor wires a factory provider for that module. Each
 * getCaughtExceptionInterface call goes through that provider to the module's provide method.
 */
package com.norvavo.android.crash.di;

import com.norvavo.android.crash.CaughtExceptionInterface;

import ext.javax.inject.Provider;

public final class Dagger_CrashAppComponent implements CrashAppComponent {
  private Provider<CaughtExceptionInterface> provideExceptionInterfaceProvider;

  private final CrashModule crashModule;

  private Dagger_CrashAppComponent(Builder builder) {  
    this.crashModule = builder.crashModule;
    initialize();
  }

  public static Builder builder() {  
    return new Builder();
  }

  public static CrashAppComponent create() {  
    return builder().build();
  }

  /**
   * Called from the constructor after crashModule is assigned, because the factory captures the
   * module at creation.
   */
  private void initialize() {  
    this.provideExceptionInterfaceProvider = CrashModule$$ProvideExceptionInterfaceFactory.create(crashModule);
  }

  @Override
  public CaughtExceptionInterface getCaughtExceptionInterface() {  
    return provideExceptionInterfaceProvider.get();
  }

  public static final class Builder {
    private CrashModule crashModule;
    
    private Builder() {  
    }
    
    public CrashAppComponent build() {  
      // Without an explicit module, a default CrashModule is created, so create() and
      // builder().build() work on their own.
      if (crashModule == null) {
      this.crashModule = new CrashModule();
    }
      return new Dagger_CrashAppComponent(this);
    }
    
    public Builder crashModule(CrashModule crashModule) {  
      // Passing null fails at once rather than falling back to the default module.
      if (crashModule == null) {
        throw new NullPointerException("crashModule");
      }
      this.crashModule = crashModule;
      return this;
    }
  }
}
