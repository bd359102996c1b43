/*
 * Exposes SurveyModule.provideSurveyStorage as a Factory of SurveyStorage, with get() delegating
 * to the module and refusing null.
 */
package com.norvavo.android.survey.di;

import com.norvavo.android.survey.SurveyStorage;

import ext.dagger.Factory;

public final class SurveyModule$$ProvideSurveyStorageFactory implements Factory<SurveyStorage> {
  private final SurveyModule module;

  public SurveyModule$$ProvideSurveyStorageFactory(SurveyModule module) {
    this.module = module;
  }

  @Override
  public SurveyStorage get() {
    // The module returns a newly constructed SurveyStorage on each call; no instance is kept here.
    SurveyStorage storage = module.provideSurveyStorage();
    if (storage == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return storage;
  }

  public static Factory<SurveyStorage> create(SurveyModule module) {
    return new SurveyModule$$ProvideSurveyStorageFactory(module);
  }
}
