/*
 * Dagger members injector for InputQuestionView. Delegating to the QuestionView injector first
 * fills layoutInflater and the LinearLayout fields above it. Then surveyPresenter is taken from
 * its provider on every call. A null instance fails at once with NullPointerException.
 */
package com.norvavo.android.survey.view;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class InputQuestionView$$MembersInjector implements MembersInjector<InputQuestionView> {
  private final MembersInjector<QuestionView> supertypeInjector;
  private final Provider<SurveyPresenter> surveyPresenterProvider;

  public InputQuestionView$$MembersInjector(MembersInjector<QuestionView> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.surveyPresenterProvider = surveyPresenterProvider;
  }

  @Override
  public void injectMembers(InputQuestionView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.surveyPresenter = surveyPresenterProvider.get();
  }

  public static MembersInjector<InputQuestionView> create(MembersInjector<QuestionView> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {
    return new InputQuestionView$$MembersInjector(supertypeInjector, surveyPresenterProvider);
  }
}
