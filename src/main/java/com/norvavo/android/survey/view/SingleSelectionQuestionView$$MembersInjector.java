/*
 * Injects a SingleSelectionQuestionView in two steps: first the members declared for QuestionView
 * through the supertype injector, then its own surveyPresenter from a Provider. A null target
 * throws NullPointerException before either step runs.
 */
package com.norvavo.android.survey.view;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SingleSelectionQuestionView$$MembersInjector implements MembersInjector<SingleSelectionQuestionView> {
  private final MembersInjector<QuestionView> supertypeInjector;
  private final Provider<SurveyPresenter> surveyPresenterProvider;

  public SingleSelectionQuestionView$$MembersInjector(MembersInjector<QuestionView> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.surveyPresenterProvider = surveyPresenterProvider;
  }

  @Override public void injectMembers(SingleSelectionQuestionView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Superclass members go first so that one call fills the whole object; dropping this step
    // would leave fields inherited from QuestionView uninjected.
    supertypeInjector.injectMembers(instance);
    instance.surveyPresenter = surveyPresenterProvider.get();
    
  }

  public static MembersInjector<SingleSelectionQuestionView> create(MembersInjector<QuestionView> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {  
    return new SingleSelectionQuestionView$$MembersInjector(supertypeInjector, surveyPresenterProvider);
  }

}
