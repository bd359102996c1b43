/*
 * Fills the three dependency fields of a SurveyDialogPresenter, each from its own Provider, with
 * no supertype step. A null instance raises NullPointerException before any field is set.
 */
package com.norvavo.android.survey.view;

import android.content.Context;

import com.norvavo.android.survey.SurveyScheduler;
import com.norvavo.android.ui.controller.ActivityController;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SurveyDialogPresenter$$MembersInjector implements MembersInjector<SurveyDialogPresenter> {
  private final Provider<Context> contextProvider;
  private final Provider<SurveyScheduler> surveySchedulerProvider;
  private final Provider<ActivityController> activityControllerProvider;

  public SurveyDialogPresenter$$MembersInjector(Provider<Context> contextProvider, Provider<SurveyScheduler> surveySchedulerProvider, Provider<ActivityController> activityControllerProvider) {  
    this.contextProvider = contextProvider;
    this.surveySchedulerProvider = surveySchedulerProvider;
    this.activityControllerProvider = activityControllerProvider;
  }

  @Override public void injectMembers(SurveyDialogPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Fields are assigned in order, so if a provider's get() throws, the earlier fields stay set
    // and the later ones stay null.
    instance.context = contextProvider.get();
    instance.surveyScheduler = surveySchedulerProvider.get();
    instance.activityController = activityControllerProvider.get();
    
  }

  public static MembersInjector<SurveyDialogPresenter> create(Provider<Context> contextProvider, Provider<SurveyScheduler> surveySchedulerProvider, Provider<ActivityController> activityControllerProvider) {  
    return new SurveyDialogPresenter$$MembersInjector(contextProvider, surveySchedulerProvider, activityControllerProvider);
  }

}
