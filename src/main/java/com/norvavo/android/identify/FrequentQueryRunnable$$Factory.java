/*
 * Builds a FrequentQueryRunnable by taking one value from each of four providers and passing them
 * to the runnable's constructor. create and the public constructor have the same effect, and the
 * component wires its providers through create.
 */
package com.norvavo.android.identify;

import com.norvavo.android.executors.UiExecutor;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyRequest;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class FrequentQueryRunnable$$Factory implements Factory<FrequentQueryRunnable> {
  private final Provider<ApiInterface> apiInterfaceProvider;
  private final Provider<ApiResponseCache> apiResponseCacheProvider;
  private final Provider<UiExecutor> uiExecutorProvider;
  private final Provider<IdentifyRequest> identifyRequestProvider;

  public FrequentQueryRunnable$$Factory(Provider<ApiInterface> apiInterfaceProvider, Provider<ApiResponseCache> apiResponseCacheProvider, Provider<UiExecutor> uiExecutorProvider, Provider<IdentifyRequest> identifyRequestProvider) {  
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.apiResponseCacheProvider = apiResponseCacheProvider;
    this.uiExecutorProvider = uiExecutorProvider;
    this.identifyRequestProvider = identifyRequestProvider;
  }

  @Override
  public FrequentQueryRunnable get() {  
    // Each get calls every provider again and constructs a new runnable, so no two calls share a
    // runnable. Whether they share the API, cache, executor or request depends on those providers.
    return new FrequentQueryRunnable(apiInterfaceProvider.get(), apiResponseCacheProvider.get(), uiExecutorProvider.get(), identifyRequestProvider.get());
  }

  /**
   * The argument order follows the constructor: API, cache, executor, then request.
   */
  public static Factory<FrequentQueryRunnable> create(Provider<ApiInterface> apiInterfaceProvider, Provider<ApiResponseCache> apiResponseCacheProvider, Provider<UiExecutor> uiExecutorProvider, Provider<IdentifyRequest> identifyRequestProvider) {  
    return new FrequentQueryRunnable$$Factory(apiInterfaceProvider, apiResponseCacheProvider, uiExecutorProvider, identifyRequestProvider);
  }
}
