/*
 * Supplies the SdkApi from SurveyModule through the Factory interface, throwing if the module
 * returns null.
 */
package com.norvavo.android.survey.di;

import com.norvavo.android.SdkApi;

import ext.dagger.Factory;

public final class SurveyModule$$ProvideSdkApiFactory implements Factory<SdkApi> {
  private final SurveyModule module;

  public SurveyModule$$ProvideSdkApiFactory(SurveyModule module) {
    this.module = module;
  }

  @Override
  public SdkApi get() {
    // The module hands back SdkApi.IMPLEMENTATION rather than building an object, so every get()
    // returns whatever that field holds.
    SdkApi api = module.provideSdkApi();
    if (api == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return api;
  }

  public static Factory<SdkApi> create(SurveyModule module) {
    return new SurveyModule$$ProvideSdkApiFactory(module);
  }
}
