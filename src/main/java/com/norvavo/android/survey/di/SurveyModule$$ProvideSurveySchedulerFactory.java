/*
 * Adapts SurveyModule.provideSurveyScheduler to Factory, returning the module's SurveyScheduler
 * after a null check.
 */
package com.norvavo.android.survey.di;

import com.norvavo.android.survey.SurveyScheduler;

import ext.dagger.Factory;

public final class SurveyModule$$ProvideSurveySchedulerFactory implements Factory<SurveyScheduler> {
  private final SurveyModule module;

  public SurveyModule$$ProvideSurveySchedulerFactory(SurveyModule module) {
    this.module = module;
  }

  @Override
  public SurveyScheduler get() {
    // Every get() goes to the module, which allocates a new SurveyScheduler; this class caches
    // nothing.
    SurveyScheduler scheduler = module.provideSurveyScheduler();
    if (scheduler == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return scheduler;
  }

  /**
   * Same result as the public constructor.
   */
  public static Factory<SurveyScheduler> create(SurveyModule module) {
    return new SurveyModule$$ProvideSurveySchedulerFactory(module);
  }
}
