/*
 * Assembles a SurveySchedulerTask by resolving a SurveyScheduler and a SurveyStorage from their
 * providers and passing both to SurveyModule.provideSurveySchedulerTask. Both dependencies are
 * fetched on each get(), and a null task is rejected.
 */
package com.norvavo.android.survey.di;

import com.norvavo.android.survey.SurveyScheduler;
import com.norvavo.android.survey.SurveySchedulerTask;
import com.norvavo.android.survey.SurveyStorage;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class SurveyModule$$ProvideSurveySchedulerTaskFactory implements Factory<SurveySchedulerTask> {
  private final SurveyModule module;

  /**
   * Provider for the scheduler handed to the task; resolved only when get() runs.
   */
  private final Provider<SurveyScheduler> surveySchedulerProvider;

  private final Provider<SurveyStorage> surveyStorageProvider;

  public SurveyModule$$ProvideSurveySchedulerTaskFactory(
      SurveyModule module,
      Provider<SurveyScheduler> surveySchedulerProvider,
      Provider<SurveyStorage> surveyStorageProvider) {
    this.module = module;
    this.surveySchedulerProvider = surveySchedulerProvider;
    this.surveyStorageProvider = surveyStorageProvider;
  }

  @Override
  public SurveySchedulerTask get() {
    // Arguments are evaluated left to right, so the scheduler provider is called before the
    // storage provider; a provider that throws stops the call before the module runs.
    SurveySchedulerTask task = module.provideSurveySchedulerTask(
        surveySchedulerProvider.get(), surveyStorageProvider.get());
    if (task == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return task;
  }

  public static Factory<SurveySchedulerTask> create(
      SurveyModule module,
      Provider<SurveyScheduler> surveySchedulerProvider,
      Provider<SurveyStorage> surveyStorageProvider) {
    return new SurveyModule$$ProvideSurveySchedulerTaskFactory(
        module, surveySchedulerProvider, surveyStorageProvider);
  }
}
