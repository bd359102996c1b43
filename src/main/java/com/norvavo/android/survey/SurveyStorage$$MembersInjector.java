/*
 * Sets the SurveyDao field of an existing SurveyStorage from its provider. A null target throws a
 * NullPointerException before any assignment.
 */
package com.norvavo.android.survey;

import com.norvavo.android.survey.db.SurveyDao;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class SurveyStorage$$MembersInjector implements MembersInjector<SurveyStorage> {
  private final Provider<SurveyDao> surveyDaoProvider;

  public SurveyStorage$$MembersInjector(Provider<SurveyDao> surveyDaoProvider) {
    this.surveyDaoProvider = surveyDaoProvider;
  }

  @Override public void injectMembers(SurveyStorage instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // The provider is consulted on every call; the injector keeps no DAO of its own.
    instance.surveyDao = surveyDaoProvider.get();
  }

  public static MembersInjector<SurveyStorage> create(Provider<SurveyDao> surveyDaoProvider) {
    return new SurveyStorage$$MembersInjector(surveyDaoProvider);
  }
}
