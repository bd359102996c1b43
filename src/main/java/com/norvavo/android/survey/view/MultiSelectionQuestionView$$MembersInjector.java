/*
 * Dagger members injector for MultiSelectionQuestionView. It first runs the QuestionView injector,
 * which sets layoutInflater and the LinearLayout fields above it, then sets surveyPresenter from
 * its provider. The provider is queried on every call. A null instance throws NullPointerException
 * before any field is touched.
 */
package com.norvavo.android.survey.view;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class MultiSelectionQuestionView$$MembersInjector implements MembersInjector<MultiSelectionQuestionView> {
  private final MembersInjector<QuestionView> supertypeInjector;
  private final Provider<SurveyPresenter> surveyPresenterProvider;

  public MultiSelectionQuestionView$$MembersInjector(MembersInjector<QuestionView> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.surveyPresenterProvider = surveyPresenterProvider;
  }

  @Override
  public void injectMembers(MultiSelectionQuestionView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.surveyPresenter = surveyPresenterProvider.get();
  }

  public static MembersInjector<MultiSelectionQuestionView> create(MembersInjector<QuestionView> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {
    return new MultiSelectionQuestionView$$MembersInjector(supertypeInjector, surveyPresenterProvider);
  }
}
