/*
 * Dagger members injector for FooterView. It first lets the LinearLayout supertype injector fill
 * inherited fields, then sets surveyPresenter from its provider. The provider is asked again on
 * every injectMembers call, so whether footers share one presenter depends on how that provider is
 * bound. A null instance is rejected with NullPointerException before any injection happens.
 */
package com.norvavo.android.survey.view;

import android.widget.LinearLayout;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class FooterView$$MembersInjector implements MembersInjector<FooterView> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<SurveyPresenter> surveyPresenterProvider;

  public FooterView$$MembersInjector(MembersInjector<LinearLayout> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.surveyPresenterProvider = surveyPresenterProvider;
  }

  @Override
  public void injectMembers(FooterView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.surveyPresenter = surveyPresenterProvider.get();
  }

  public static MembersInjector<FooterView> create(MembersInjector<LinearLayout> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {
    return new FooterView$$MembersInjector(supertypeInjector, surveyPresenterProvider);
  }
}
