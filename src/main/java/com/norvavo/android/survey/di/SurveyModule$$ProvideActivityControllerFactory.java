/*
 * Wraps SurveyModule.provideActivityController behind the Factory interface: get() asks the held
 * module for an ActivityController and refuses a null result.
 */
package com.norvavo.android.survey.di;

import com.norvavo.android.ui.controller.ActivityController;

import ext.dagger.Factory;

public final class SurveyModule$$ProvideActivityControllerFactory implements Factory<ActivityController> {
  private final SurveyModule module;

  public SurveyModule$$ProvideActivityControllerFactory(SurveyModule module) {
    this.module = module;
  }

  @Override
  public ActivityController get() {
    // Nothing is cached here; each get() runs the module method again, which builds a new
    // controller.
    ActivityController controller = module.provideActivityController();
    if (controller == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return controller;
  }

  public static Factory<ActivityController> create(SurveyModule module) {
    return new SurveyModule$$ProvideActivityControllerFactory(module);
  }
}
