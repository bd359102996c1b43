package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.model.FeedbackModel;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Runs Fragment's injector first, then sets the shared feedback model.
 */
public final class FeedbackDescriptionFragment$$MembersInjector implements MembersInjector<FeedbackDescriptionFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<FeedbackModel> feedbackProvider;

  public FeedbackDescriptionFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<FeedbackModel> feedbackProvider) {
    this.supertypeInjector = supertypeInjector;
    this.feedbackProvider = feedbackProvider;
  }

  @Override
  public void injectMembers(FeedbackDescriptionFragment instance) {
    // A null instance fails at once, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Fragment's chain runs first. Then the feedback model is taken from its provider, once per
    // injection.
    supertypeInjector.injectMembers(instance);
    instance.feedback = feedbackProvider.get();
  }

  public static MembersInjector<FeedbackDescriptionFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<FeedbackModel> feedbackProvider) {
    return new FeedbackDescriptionFragment$$MembersInjector(supertypeInjector, feedbackProvider);
  }
}
