/*
 * Injects a SurveyView. injectMembers first rejects a null target, then lets the LinearLayout
 * supertype injector fill any inherited members. Finally it sets viewFactory from its provider.
 * create is a static factory that builds the same injector.
 */
package com.norvavo.android.survey.view;

import android.widget.LinearLayout;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SurveyView$$MembersInjector implements MembersInjector<SurveyView> {
  private final MembersInjector<LinearLayout> supertypeInjector;

  private final Provider<QuestionViewFactory> viewFactoryProvider;

  public SurveyView$$MembersInjector(MembersInjector<LinearLayout> supertypeInjector, Provider<QuestionViewFactory> viewFactoryProvider) {
    this.supertypeInjector = supertypeInjector;
    this.viewFactoryProvider = viewFactoryProvider;
  }

  @Override
  public void injectMembers(SurveyView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Superclass members are filled before this class's own field, keeping the inherited state
    // ready first.
    supertypeInjector.injectMembers(instance);
    instance.viewFactory = viewFactoryProvider.get();
  }

  public static MembersInjector<SurveyView> create(MembersInjector<LinearLayout> supertypeInjector, Provider<QuestionViewFactory> viewFactoryProvider) {    return new SurveyView$$MembersInjector(supertypeInjector, viewFactoryProvider);
  }
}
