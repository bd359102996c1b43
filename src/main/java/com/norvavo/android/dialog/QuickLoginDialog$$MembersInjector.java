package com.norvavo.android.dialog;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Injects LoginDialog's members first, then the configuration and the image loader.
 */
public final class QuickLoginDialog$$MembersInjector implements MembersInjector<QuickLoginDialog> {
  private final MembersInjector<LoginDialog> supertypeInjector;
  private final Provider<Configuration> configurationProvider;
  private final Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider;

  public QuickLoginDialog$$MembersInjector(MembersInjector<LoginDialog> supertypeInjector, Provider<Configuration> configurationProvider, Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider) {
    this.supertypeInjector = supertypeInjector;
    this.configurationProvider = configurationProvider;
    this.localAsyncImageLoaderProvider = localAsyncImageLoaderProvider;
  }

  @Override
  public void injectMembers(QuickLoginDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // LoginDialog's fields are set first, then the subclass fields, all on the same instance.
    supertypeInjector.injectMembers(instance);
    // Each get() call may return a new or a shared object, as the provider decides.
    instance.configuration = configurationProvider.get();
    instance.localAsyncImageLoader = localAsyncImageLoaderProvider.get();
  }

  /**
   * Builds an injector from the LoginDialog injector and the two providers.
   */
  public static MembersInjector<QuickLoginDialog> create(MembersInjector<LoginDialog> supertypeInjector, Provider<Configuration> configurationProvider, Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider) {
    return new QuickLoginDialog$$MembersInjector(supertypeInjector, configurationProvider, localAsyncImageLoaderProvider);
  }
}
