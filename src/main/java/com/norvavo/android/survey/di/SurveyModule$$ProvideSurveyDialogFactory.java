/*
 * Produces a SurveyDialog from SurveyModule, passing in a Context obtained from the provider at
 * call time, and turns a null result into a NullPointerException.
 */
package com.norvavo.android.survey.di;

import android.content.Context;

import com.norvavo.android.survey.view.SurveyDialog;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class SurveyModule$$ProvideSurveyDialogFactory implements Factory<SurveyDialog> {
  private final SurveyModule module;

  /**
   * Stored unresolved; get() resolves it anew on every call, and the module then builds a new
   * dialog around that Context.
   */
  private final Provider<Context> contextProvider;

  public SurveyModule$$ProvideSurveyDialogFactory(
      SurveyModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SurveyDialog get() {
    SurveyDialog dialog = module.provideSurveyDialog(contextProvider.get());
    if (dialog == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dialog;
  }

  public static Factory<SurveyDialog> create(
      SurveyModule module, Provider<Context> contextProvider) {
    return new SurveyModule$$ProvideSurveyDialogFactory(module, contextProvider);
  }
}
