/*
 * Fills the injectable field of a ProblemActivity: the parent injector first sets the
 * ReportActivity fields, then the bug field is taken from the BugModel provider.
 */
package com.norvavo.android.ui;

import com.norvavo.android.model.BugModel;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class ProblemActivity$$MembersInjector implements MembersInjector<ProblemActivity> {
  private final MembersInjector<ReportActivity> supertypeInjector;
  private final Provider<BugModel> bugProvider;

  public ProblemActivity$$MembersInjector(MembersInjector<ReportActivity> supertypeInjector,
      Provider<BugModel> bugProvider) {
    this.supertypeInjector = supertypeInjector;
    this.bugProvider = bugProvider;
  }

  @Override
  public void injectMembers(ProblemActivity instance) {
    // A null target is rejected with a NullPointerException before either provider or parent
    // injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Parent fields go first, so the subclass field is set after everything ReportActivity needs.
    supertypeInjector.injectMembers(instance);
    instance.bug = bugProvider.get();
  }

  public static MembersInjector<ProblemActivity> create(
      MembersInjector<ReportActivity> supertypeInjector, Provider<BugModel> bugProvider) {
    return new ProblemActivity$$MembersInjector(supertypeInjector, bugProvider);
  }
}
