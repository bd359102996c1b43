/*
 * Injects a FeedbackActivity. injectMembers rejects a null target, then runs the ReportActivity
 * supertype injector, then sets feedback from its provider. create is a static factory that builds
 * the same injector.
 */
package com.norvavo.android.ui;

import com.norvavo.android.model.FeedbackModel;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class FeedbackActivity$$MembersInjector implements MembersInjector<FeedbackActivity> {
  private final MembersInjector<ReportActivity> supertypeInjector;

  private final Provider<FeedbackModel> feedbackProvider;

  public FeedbackActivity$$MembersInjector(MembersInjector<ReportActivity> supertypeInjector, Provider<FeedbackModel> feedbackProvider) {
    this.supertypeInjector = supertypeInjector;
    this.feedbackProvider = feedbackProvider;
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // ReportActivity's members are filled first, before the feedback field is assigned.
    supertypeInjector.injectMembers(instance);
    instance.feedback = feedbackProvider.get();
  }

  public static MembersInjector<FeedbackActivity> create(MembersInjector<ReportActivity> supertypeInjector, Provider<FeedbackModel> feedbackProvider) {    return new FeedbackActivity$$MembersInjector(supertypeInjector, feedbackProvider);
  }
}
