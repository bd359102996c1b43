/*
 * Injects a SliderQuestionView in two steps: first QuestionView's members through the supertype
 * injector, then surveyPresenter from its Provider. A null target fails at once with a
 * NullPointerException.
 */
package com.norvavo.android.survey.view;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SliderQuestionView$$MembersInjector implements MembersInjector<SliderQuestionView> {
  private final MembersInjector<QuestionView> supertypeInjector;
  private final Provider<SurveyPresenter> surveyPresenterProvider;

  public SliderQuestionView$$MembersInjector(MembersInjector<QuestionView> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.surveyPresenterProvider = surveyPresenterProvider;
  }

  @Override public void injectMembers(SliderQuestionView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The superclass goes first; without this step the fields inherited from QuestionView would
    // stay uninjected.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on each injection, so whether views share one presenter depends
    // on how it is provided.
    instance.surveyPresenter = surveyPresenterProvider.get();
    
  }

  public static MembersInjector<SliderQuestionView> create(MembersInjector<QuestionView> supertypeInjector, Provider<SurveyPresenter> surveyPresenterProvider) {  
    return new SliderQuestionView$$MembersInjector(supertypeInjector, surveyPresenterProvider);
  }

}
