/*
 * Fills a SurveyPresenter's two injected fields from the providers it was built with.
 * injectMembers rejects a null target, then assigns one SurveyScheduler and one SdkApi straight to
 * the presenter's package-private fields. create is a static factory with the same effect as the
 * constructor.
 */
package com.norvavo.android.survey.view;

import com.norvavo.android.SdkApi;
import com.norvavo.android.survey.SurveyScheduler;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SurveyPresenter$$MembersInjector implements MembersInjector<SurveyPresenter> {
  private final Provider<SurveyScheduler> surveySchedulerProvider;

  private final Provider<SdkApi> sdkApiProvider;

  public SurveyPresenter$$MembersInjector(Provider<SurveyScheduler> surveySchedulerProvider, Provider<SdkApi> sdkApiProvider) {
    this.surveySchedulerProvider = surveySchedulerProvider;
    this.sdkApiProvider = sdkApiProvider;
  }

  @Override
  public void injectMembers(SurveyPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each call asks the providers again, so whether presenters share one scheduler or API object
    // depends on how the providers are scoped.
    instance.surveyScheduler = surveySchedulerProvider.get();
    instance.sdkApi = sdkApiProvider.get();
  }

  public static MembersInjector<SurveyPresenter> create(Provider<SurveyScheduler> surveySchedulerProvider, Provider<SdkApi> sdkApiProvider) {    return new SurveyPresenter$$MembersInjector(surveySchedulerProvider, sdkApiProvider);
  }
}
