package com.norvavo.android.ui;

import android.widget.LinearLayout;

import com.norvavo.android.ui.util.LocalAsyncImageLoader;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Runs the LinearLayout chain first, then sets the image loader.
 */
public final class UserListAdapterRow$$MembersInjector implements MembersInjector<UserListAdapterRow> {
  /**
   * Fills the LinearLayout chain's members before the loader is set.
   */
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider;

  public UserListAdapterRow$$MembersInjector(MembersInjector<LinearLayout> supertypeInjector, Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider) {
    this.supertypeInjector = supertypeInjector;
    this.localAsyncImageLoaderProvider = localAsyncImageLoaderProvider;
  }

  @Override
  public void injectMembers(UserListAdapterRow instance) {
    // A null instance fails at once, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The superclass chain runs first. Then the loader is taken from its provider, once per
    // injection.
    supertypeInjector.injectMembers(instance);
    instance.localAsyncImageLoader = localAsyncImageLoaderProvider.get();
  }

  public static MembersInjector<UserListAdapterRow> create(MembersInjector<LinearLayout> supertypeInjector, Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider) {
    // Same as the constructor; the provider is only asked when injectMembers runs.
    return new UserListAdapterRow$$MembersInjector(supertypeInjector, localAsyncImageLoaderProvider);
  }
}
