/*
 * Decides which attachment model the graph hands out: get() fetches the BugModel and the
 * FeedbackModel from their providers and lets the module's provideAttachmentModel choose between
 * them.
 */
package com.norvavo.android.inject;

import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.FeedbackModel;

import ext.dagger.Factory;
import ext.javax.inject.Provider;

public final class DaggerModule$$ProvideAttachmentModelFactory implements Factory<AbstractAttachmentModel> {
  private final DaggerModule module;
  private final Provider<BugModel> bugProvider;
  private final Provider<FeedbackModel> feedbackProvider;

  public DaggerModule$$ProvideAttachmentModelFactory(
      DaggerModule module,
      Provider<BugModel> bugProvider,
      Provider<FeedbackModel> feedbackProvider) {
    this.module = module;
    this.bugProvider = bugProvider;
    this.feedbackProvider = feedbackProvider;
  }

  @Override public AbstractAttachmentModel get() {
    // Both models are resolved before the choice, even though only one is returned; the module
    // returns the feedback model only when it is non-empty and isBelowLimit holds, otherwise the
    // bug model, and it decides afresh on every call.
    AbstractAttachmentModel provided = module.provideAttachmentModel(bugProvider.get(), feedbackProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AbstractAttachmentModel> create(
      DaggerModule module,
      Provider<BugModel> bugProvider,
      Provider<FeedbackModel> feedbackProvider) {
    return new DaggerModule$$ProvideAttachmentModelFactory(module, bugProvider, feedbackProvider);
  }
}
