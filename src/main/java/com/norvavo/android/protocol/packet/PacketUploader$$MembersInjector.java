/*
 * Fills the four @Inject fields of a PacketUploader from providers. create wraps the providers in
 * an injector. Each injectMembers call asks every provider for a value and stores it straight into
 * the instance's package-visible fields, so those fields cannot be made private without breaking
 * this class.
 */
package com.norvavo.android.protocol.packet;

import com.norvavo.android.db.DbInterface;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.util.PreferencesStore;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class PacketUploader$$MembersInjector implements MembersInjector<PacketUploader> {
  private final Provider<NetworkExecutor> executorServiceProvider;
  private final Provider<DbInterface> daoProvider;
  private final Provider<ApiInterface> apiInterfaceProvider;
  private final Provider<PreferencesStore> preferencesStoreProvider;

  public PacketUploader$$MembersInjector(Provider<NetworkExecutor> executorServiceProvider,
      Provider<DbInterface> daoProvider,
      Provider<ApiInterface> apiInterfaceProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {  
    this.executorServiceProvider = executorServiceProvider;
    this.daoProvider = daoProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override public void injectMembers(PacketUploader instance) {  
    // A null target fails with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");  
    }

    // Provider.get is called again on every injection, and the same injector can be reused for
    // many instances.
    instance.executorService = executorServiceProvider.get();
    instance.dao = daoProvider.get();
    instance.apiInterface = apiInterfaceProvider.get();
    instance.preferencesStore = preferencesStoreProvider.get();
  }

  public static MembersInjector<PacketUploader> create(Provider<NetworkExecutor> executorServiceProvider,
      Provider<DbInterface> daoProvider,
      Provider<ApiInterface> apiInterfaceProvider,
      Provider<PreferencesStore> preferencesStoreProvider) {  
    return new PacketUploader$$MembersInjector(executorServiceProvider, daoProvider, apiInterfaceProvider, preferencesStoreProvider);
  }
}
