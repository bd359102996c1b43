/*
 * Supplies FeedbackModel through the module's provideFeedback and rejects a null result.
 */
package com.norvavo.android.inject;

import com.norvavo.android.model.FeedbackModel;

import ext.dagger.Factory;

public final class DaggerModule$$ProvideFeedbackFactory implements Factory<FeedbackModel> {
  private final DaggerModule module;

  public DaggerModule$$ProvideFeedbackFactory(
      DaggerModule module) {
    this.module = module;
  }

  @Override public FeedbackModel get() {
    // The module builds a new model per call; a single shared FeedbackModel, which the attachment
    // model choice reads, depends on the @Singleton scope of that method.
    FeedbackModel provided = module.provideFeedback();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FeedbackModel> create(DaggerModule module) {
    return new DaggerModule$$ProvideFeedbackFactory(module);
  }
}
