package com.norvavo.android.inject;

import android.content.Context;
import android.nfc.NfcManager;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

/**
 * Factory that takes the NfcManager from the graph's Context.
 */
public final class AndroidModule$$ProvideNfcMangerFactory implements Factory<NfcManager> {
  private final AndroidModule module;
  private final Provider<Context> contextProvider;

  public AndroidModule$$ProvideNfcMangerFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Context is fetched and the module is asked on each get(). A null manager throws rather
   * than being injected.
   */
  @Override public NfcManager get() {
    NfcManager provided = module.provideNfcManger(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only stores its arguments. Nothing is provided until get() is called.
   */
  public static Factory<NfcManager> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule$$ProvideNfcMangerFactory(module, contextProvider);
  }
}
