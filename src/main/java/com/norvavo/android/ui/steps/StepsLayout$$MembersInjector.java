/*
 * Fills StepsLayout's injected fields: the LinearLayout injector runs first, then one
 * LayoutInflater and one BugModel are taken from their providers, each with one get call per
 * injection. create builds the injector from the three dependencies.
 */
package com.norvavo.android.ui.steps;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.norvavo.android.model.BugModel;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class StepsLayout$$MembersInjector implements MembersInjector<StepsLayout> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<LayoutInflater> layoutInflaterProvider;
  private final Provider<BugModel> bugProvider;

  public StepsLayout$$MembersInjector(MembersInjector<LinearLayout> supertypeInjector,
      Provider<LayoutInflater> layoutInflaterProvider, Provider<BugModel> bugProvider) {
    this.supertypeInjector = supertypeInjector;
    this.layoutInflaterProvider = layoutInflaterProvider;
    this.bugProvider = bugProvider;
  }

  @Override
  public void injectMembers(StepsLayout instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Supertype fields are injected before this class's own.
    supertypeInjector.injectMembers(instance);
    instance.layoutInflater = layoutInflaterProvider.get();
    instance.bug = bugProvider.get();
  }

  public static MembersInjector<StepsLayout> create(MembersInjector<LinearLayout> supertypeInjector,
      Provider<LayoutInflater> layoutInflaterProvider, Provider<BugModel> bugProvider) {
    return new StepsLayout$$MembersInjector(supertypeInjector, layoutInflaterProvider, bugProvider);
  }
}
