/*
 * Creates a SurveyDeclineDialog via SurveyModule, feeding it a Context taken from the provider on
 * each get() and throwing if the module yields null.
 */
package com.norvavo.android.survey.di;

import android.content.Context;

import com.norvavo.android.survey.view.SurveyDeclineDialog;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class SurveyModule$$ProvideSurveyDeclineDialogFactory implements Factory<SurveyDeclineDialog> {
  private final SurveyModule module;

  /**
   * Kept as a Provider so the Context is looked up per request instead of being fixed when this
   * factory is built.
   */
  private final Provider<Context> contextProvider;

  public SurveyModule$$ProvideSurveyDeclineDialogFactory(
      SurveyModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SurveyDeclineDialog get() {
    // Each call yields a distinct dialog.
    SurveyDeclineDialog dialog = module.provideSurveyDeclineDialog(contextProvider.get());
    if (dialog == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dialog;
  }

  public static Factory<SurveyDeclineDialog> create(
      SurveyModule module, Provider<Context> contextProvider) {
    return new SurveyModule$$ProvideSurveyDeclineDialogFactory(module, contextProvider);
  }
}
