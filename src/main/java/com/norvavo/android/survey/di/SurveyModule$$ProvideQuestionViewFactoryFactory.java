/*
 * Turns SurveyModule.provideQuestionViewFactory into a Factory, so get() returns the module's
 * QuestionViewFactory after a null check.
 */
package com.norvavo.android.survey.di;

import com.norvavo.android.survey.view.QuestionViewFactory;

import ext.dagger.Factory;

public final class SurveyModule$$ProvideQuestionViewFactoryFactory implements Factory<QuestionViewFactory> {
  private final SurveyModule module;

  public SurveyModule$$ProvideQuestionViewFactoryFactory(SurveyModule module) {
    this.module = module;
  }

  @Override
  public QuestionViewFactory get() {
    // The module constructs a fresh QuestionViewFactory on each call, and nothing is stored in
    // this factory.
    QuestionViewFactory factory = module.provideQuestionViewFactory();
    if (factory == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return factory;
  }

  public static Factory<QuestionViewFactory> create(SurveyModule module) {
    return new SurveyModule$$ProvideQuestionViewFactoryFactory(module);
  }
}
