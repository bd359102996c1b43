package com.norvavo.android.dialog.report;

import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.report.ReportInterface;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Sets the shared bug and feedback models and the report interface.
 */
public final class ReportDialogWrapper$$MembersInjector implements MembersInjector<ReportDialogWrapper> {
  private final Provider<BugModel> bugProvider;
  private final Provider<FeedbackModel> feedbackProvider;
  private final Provider<ReportInterface> reportInterfaceProvider;

  public ReportDialogWrapper$$MembersInjector(Provider<BugModel> bugProvider, Provider<FeedbackModel> feedbackProvider, Provider<ReportInterface> reportInterfaceProvider) {
    this.bugProvider = bugProvider;
    this.feedbackProvider = feedbackProvider;
    this.reportInterfaceProvider = reportInterfaceProvider;
  }

  @Override
  public void injectMembers(ReportDialogWrapper instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Each get() call may return a new or a shared object, as the provider decides. This class
    // holds what it gets.
    instance.bug = bugProvider.get();
    instance.feedback = feedbackProvider.get();
    instance.reportInterface = reportInterfaceProvider.get();
  }

  /**
   * Builds an injector around the three providers.
   */
  public static MembersInjector<ReportDialogWrapper> create(Provider<BugModel> bugProvider, Provider<FeedbackModel> feedbackProvider, Provider<ReportInterface> reportInterfaceProvider) {
    return new ReportDialogWrapper$$MembersInjector(bugProvider, feedbackProvider, reportInterfaceProvider);
  }
}
