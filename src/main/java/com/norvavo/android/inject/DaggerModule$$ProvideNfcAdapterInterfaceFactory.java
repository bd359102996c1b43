/*
 * Supplies the NFC adapter abstraction: get() resolves an NfcManager from its provider, and the
 * module's provideNfcAdapterInterface wraps it in a new NfcAdapterWrapper typed as
 * NfcAdapterInterface.
 */
package com.norvavo.android.inject;

import android.nfc.NfcManager;

import com.norvavo.android.conditions.nfc.NfcAdapterInterface;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideNfcAdapterInterfaceFactory implements Factory<NfcAdapterInterface> {
  private final DaggerModule module;
  /**
   * The NfcManager comes from the graph's binding for it; this class does not look it up itself.
   */
  private final Provider<NfcManager> nfcManagerProvider;

  public DaggerModule$$ProvideNfcAdapterInterfaceFactory(
      DaggerModule module, Provider<NfcManager> nfcManagerProvider) {
    this.module = module;
    this.nfcManagerProvider = nfcManagerProvider;
  }

  @Override public NfcAdapterInterface get() {
    // Neither side is scoped, so each call builds a new wrapper; null is refused.
    NfcAdapterInterface provided = module.provideNfcAdapterInterface(nfcManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NfcAdapterInterface> create(
      DaggerModule module, Provider<NfcManager> nfcManagerProvider) {
    return new DaggerModule$$ProvideNfcAdapterInterfaceFactory(module, nfcManagerProvider);
  }
}
