/*
 * Dagger members injector for ApplauseDialog: injectMembers first runs the injector for the
 * FrameLayout supertype, then fills the navigationCenter and context fields from their providers.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.widget.FrameLayout;

import com.norvavo.android.navigation.NavigationCenter;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class ApplauseDialog$$MembersInjector implements MembersInjector<ApplauseDialog> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<NavigationCenter> navigationCenterProvider;
  private final Provider<Context> contextProvider;

  public ApplauseDialog$$MembersInjector(MembersInjector<FrameLayout> supertypeInjector, Provider<NavigationCenter> navigationCenterProvider, Provider<Context> contextProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.navigationCenterProvider = navigationCenterProvider;
    this.contextProvider = contextProvider;
  }

  @Override 
  public void injectMembers(ApplauseDialog member) {  
    // A null target fails fast with a NullPointerException before any provider is called.
    if (member == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }  
    supertypeInjector.injectMembers(member);
    // get is called on each injection, so each dialog receives whatever its provider returns at
    // that moment.
    member.navigationCenter = navigationCenterProvider.get();
    member.context = contextProvider.get();
  }

  /**
   * Static factory wrapping the three collaborators; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ApplauseDialog> create(MembersInjector<FrameLayout> supertypeInjector, Provider<NavigationCenter> navigationCenterProvider, Provider<Context> contextProvider) {
    return new ApplauseDialog$$MembersInjector(supertypeInjector, navigationCenterProvider, contextProvider);
  }
}
