/*
 * Provides a SurveyDao via SurveyModule, which wraps the Context from the supplied provider in a
 * SurveyDaoImpl; get() throws on a null result.
 */
package com.norvavo.android.survey.di;

import android.content.Context;

import com.norvavo.android.survey.db.SurveyDao;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class SurveyModule$$ProvideSurveyDaoFactory implements Factory<SurveyDao> {
  private final SurveyModule module;

  private final Provider<Context> contextProvider;

  public SurveyModule$$ProvideSurveyDaoFactory(
      SurveyModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SurveyDao get() {
    // The context provider is queried and a new SurveyDaoImpl built on every get(); this factory
    // keeps no instance between calls.
    SurveyDao dao = module.provideSurveyDao(contextProvider.get());
    if (dao == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dao;
  }

  public static Factory<SurveyDao> create(
      SurveyModule module, Provider<Context> contextProvider) {
    return new SurveyModule$$ProvideSurveyDaoFactory(module, contextProvider);
  }
}
