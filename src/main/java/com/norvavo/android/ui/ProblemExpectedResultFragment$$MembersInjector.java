/*
 * Injects a ProblemExpectedResultFragment by first running the injector for android.app.Fragment
 * and then assigning bug from the BugModel provider.
 */
package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.model.BugModel;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class ProblemExpectedResultFragment$$MembersInjector implements MembersInjector<ProblemExpectedResultFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<BugModel> bugProvider;

  public ProblemExpectedResultFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<BugModel> bugProvider) {
    this.supertypeInjector = supertypeInjector;
    this.bugProvider = bugProvider;
  }

  @Override
  public void injectMembers(ProblemExpectedResultFragment instance) {
    // A null reference is refused with a NullPointerException before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Whatever the provider returns at this call replaces the field.
    instance.bug = bugProvider.get();
  }

  /**
   * Static factory that wraps both dependencies in a new injector.
   */
  public static MembersInjector<ProblemExpectedResultFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<BugModel> bugProvider) {
    return new ProblemExpectedResultFragment$$MembersInjector(supertypeInjector, bugProvider);
  }
}
