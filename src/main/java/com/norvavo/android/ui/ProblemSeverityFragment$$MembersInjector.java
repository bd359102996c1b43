/*
 * Injects a ProblemSeverityFragment: the Fragment injector runs, then bug is set from the BugModel
 * provider, and onCreateView later reads that bug to place the seek bar.
 */
package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.model.BugModel;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class ProblemSeverityFragment$$MembersInjector implements MembersInjector<ProblemSeverityFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<BugModel> bugProvider;

  public ProblemSeverityFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<BugModel> bugProvider) {
    this.supertypeInjector = supertypeInjector;
    this.bugProvider = bugProvider;
  }

  @Override
  public void injectMembers(ProblemSeverityFragment instance) {
    // Null targets raise a NullPointerException before any assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Parent injection comes first, so the subclass field is assigned last.
    supertypeInjector.injectMembers(instance);
    instance.bug = bugProvider.get();
  }

  public static MembersInjector<ProblemSeverityFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<BugModel> bugProvider) {
    // Static factory that returns a new injector.
    return new ProblemSeverityFragment$$MembersInjector(supertypeInjector, bugProvider);
  }
}
