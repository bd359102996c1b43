/*
 * Exposes SurveyModule.provideQuestionPresenter as a Factory of SurveyPresenter, calling the
 * module on every get() and failing fast on null.
 */
package com.norvavo.android.survey.di;

import com.norvavo.android.survey.view.SurveyPresenter;

import ext.dagger.Factory;

public final class SurveyModule$$ProvideQuestionPresenterFactory implements Factory<SurveyPresenter> {
  private final SurveyModule module;

  public SurveyModule$$ProvideQuestionPresenterFactory(SurveyModule module) {
    this.module = module;
  }

  @Override
  public SurveyPresenter get() {
    SurveyPresenter presenter = module.provideQuestionPresenter();
    // A null return becomes a NullPointerException at this point, so callers of get() never
    // receive null.
    if (presenter == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return presenter;
  }

  public static Factory<SurveyPresenter> create(SurveyModule module) {
    return new SurveyModule$$ProvideQuestionPresenterFactory(module);
  }
}
