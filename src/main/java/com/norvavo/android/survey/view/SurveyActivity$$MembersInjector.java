/*
 * Injects a SurveyActivity: first the Activity-level members through the supertype injector, then
 * the presenter field from its Provider. A null instance throws NullPointerException and nothing
 * is set.
 */
package com.norvavo.android.survey.view;

import android.app.Activity;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SurveyActivity$$MembersInjector implements MembersInjector<SurveyActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<SurveyPresenter> presenterProvider;

  public SurveyActivity$$MembersInjector(MembersInjector<Activity> supertypeInjector, Provider<SurveyPresenter> presenterProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.presenterProvider = presenterProvider;
  }

  @Override public void injectMembers(SurveyActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    
  }

  public static MembersInjector<SurveyActivity> create(MembersInjector<Activity> supertypeInjector, Provider<SurveyPresenter> presenterProvider) {  
    return new SurveyActivity$$MembersInjector(supertypeInjector, presenterProvider);
  }

}
