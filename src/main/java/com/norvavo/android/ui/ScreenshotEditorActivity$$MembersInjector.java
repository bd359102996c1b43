package com.norvavo.android.ui;

import android.app.Activity;

import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Runs Activity's injector first, then sets the navigation center, bitmap utils and image loader.
 */
public final class ScreenshotEditorActivity$$MembersInjector implements MembersInjector<ScreenshotEditorActivity> {
  /**
   * Fills Activity's members before this class's three fields are set.
   */
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<NavigationCenter> navigationCenterProvider;
  private final Provider<BitmapUtils> bitmapUtilsProvider;
  private final Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider;

  public ScreenshotEditorActivity$$MembersInjector(MembersInjector<Activity> supertypeInjector, Provider<NavigationCenter> navigationCenterProvider, Provider<BitmapUtils> bitmapUtilsProvider, Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider) {
    this.supertypeInjector = supertypeInjector;
    this.navigationCenterProvider = navigationCenterProvider;
    this.bitmapUtilsProvider = bitmapUtilsProvider;
    this.localAsyncImageLoaderProvider = localAsyncImageLoaderProvider;
  }

  @Override
  public void injectMembers(ScreenshotEditorActivity instance) {
    // A null instance fails at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The superclass chain runs first. Then each field takes one get() from its provider, in
    // declaration order.
    supertypeInjector.injectMembers(instance);
    instance.navigationCenter = navigationCenterProvider.get();
    instance.bitmapUtils = bitmapUtilsProvider.get();
    instance.localAsyncImageLoader = localAsyncImageLoaderProvider.get();
  }

  public static MembersInjector<ScreenshotEditorActivity> create(MembersInjector<Activity> supertypeInjector, Provider<NavigationCenter> navigationCenterProvider, Provider<BitmapUtils> bitmapUtilsProvider, Provider<LocalAsyncImageLoader> localAsyncImageLoaderProvider) {
    // Same as the constructor; the providers are only asked when injectMembers runs.
    return new ScreenshotEditorActivity$$MembersInjector(supertypeInjector, navigationCenterProvider, bitmapUtilsProvider, localAsyncImageLoaderProvider);
  }
}
