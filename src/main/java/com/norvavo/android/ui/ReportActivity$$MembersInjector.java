/*
 * Fills the bitmapCache field of ReportActivity after the android.app.Activity injector has run.
 * Subclass injectors such as ProblemActivity's take a ReportActivity injector as their first step.
 */
package com.norvavo.android.ui;

import android.app.Activity;

import com.norvavo.android.ui.util.SmallBitmapCache;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class ReportActivity$$MembersInjector implements MembersInjector<ReportActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<SmallBitmapCache> bitmapCacheProvider;

  public ReportActivity$$MembersInjector(MembersInjector<Activity> supertypeInjector,
      Provider<SmallBitmapCache> bitmapCacheProvider) {
    this.supertypeInjector = supertypeInjector;
    this.bitmapCacheProvider = bitmapCacheProvider;
  }

  @Override
  public void injectMembers(ReportActivity instance) {
    // Null instances are rejected before either step.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // clearReport later calls evictAll on this cache, so this field must be set before any report
    // is discarded.
    instance.bitmapCache = bitmapCacheProvider.get();
  }

  public static MembersInjector<ReportActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<SmallBitmapCache> bitmapCacheProvider) {
    return new ReportActivity$$MembersInjector(supertypeInjector, bitmapCacheProvider);
  }
}
