/*
 * Builds a SurveyConfirmDialog through SurveyModule, pulling a Context from the injected provider
 * at each get() and rejecting a null dialog.
 */
package com.norvavo.android.survey.di;

import android.content.Context;

import com.norvavo.android.survey.view.SurveyConfirmDialog;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class SurveyModule$$ProvideSurveyConfirmDialogFactory implements Factory<SurveyConfirmDialog> {
  private final SurveyModule module;

  /**
   * Held as a Provider, not a Context, so the Context is fetched each time a dialog is requested
   * rather than once at construction.
   */
  private final Provider<Context> contextProvider;

  public SurveyModule$$ProvideSurveyConfirmDialogFactory(
      SurveyModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SurveyConfirmDialog get() {
    // A new dialog is made per call.
    SurveyConfirmDialog dialog = module.provideSurveyConfirmDialog(contextProvider.get());
    if (dialog == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return dialog;
  }

  public static Factory<SurveyConfirmDialog> create(
      SurveyModule module, Provider<Context> contextProvider) {
    return new SurveyModule$$ProvideSurveyConfirmDialogFactory(module, contextProvider);
  }
}
