/*
 * Sets the five injected fields of a Session from their providers: the API response cache, the
 * packet uploader, the database interface (stored in dao), the auth storage and the network
 * executor. Session extends no other class, so there is no supertype injector step here, unlike
 * the QaLoginHandler injector.
 */
package com.norvavo.android.session;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.packet.PacketUploader;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class Session$$MembersInjector implements MembersInjector<Session> {
  private final Provider<ApiResponseCache> apiResponseCacheProvider;
  private final Provider<PacketUploader> packetUploaderProvider;
  private final Provider<DbInterface> daoProvider;
  private final Provider<AuthStorage> authStorageProvider;
  private final Provider<NetworkExecutor> networkExecutorProvider;

  public Session$$MembersInjector(Provider<ApiResponseCache> apiResponseCacheProvider,
      Provider<PacketUploader> packetUploaderProvider, Provider<DbInterface> daoProvider,
      Provider<AuthStorage> authStorageProvider, Provider<NetworkExecutor> networkExecutorProvider) {
    this.apiResponseCacheProvider = apiResponseCacheProvider;
    this.packetUploaderProvider = packetUploaderProvider;
    this.daoProvider = daoProvider;
    this.authStorageProvider = authStorageProvider;
    this.networkExecutorProvider = networkExecutorProvider;
  }

  @Override public void injectMembers(Session instance) {
    // A null instance is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each provider is called once per injection, in field order; whether repeated injections
    // receive the same object depends on how the providers are bound.
    instance.apiResponseCache = apiResponseCacheProvider.get();
    instance.packetUploader = packetUploaderProvider.get();
    instance.dao = daoProvider.get();
    instance.authStorage = authStorageProvider.get();
    instance.networkExecutor = networkExecutorProvider.get();
  }

  /**
   * Static helper that only wraps the five providers in a new injector, keeping the constructor's
   * argument order.
   */
  public static MembersInjector<Session> create(Provider<ApiResponseCache> apiResponseCacheProvider,
      Provider<PacketUploader> packetUploaderProvider, Provider<DbInterface> daoProvider,
      Provider<AuthStorage> authStorageProvider, Provider<NetworkExecutor> networkExecutorProvider) {
    return new Session$$MembersInjector(apiResponseCacheProvider, packetUploaderProvider, daoProvider, authStorageProvider, networkExecutorProvider);
  }
}
