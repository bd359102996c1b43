/*
 * Sets the bug field of a ProblemActualResultFragment: the Fragment-level injector runs first,
 * then the BugModel provider supplies the value.
 */
package com.norvavo.android.ui;

import android.app.Fragment;

import com.norvavo.android.model.BugModel;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

public final class ProblemActualResultFragment$$MembersInjector implements MembersInjector<ProblemActualResultFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<BugModel> bugProvider;

  public ProblemActualResultFragment$$MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<BugModel> bugProvider) {
    this.supertypeInjector = supertypeInjector;
    this.bugProvider = bugProvider;
  }

  @Override
  public void injectMembers(ProblemActualResultFragment instance) {
    // Null targets fail fast with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked at each injection, so every call reassigns bug.
    instance.bug = bugProvider.get();
  }

  /**
   * Static factory taking the same two dependencies as the constructor, returning a fresh injector
   * on each call.
   */
  public static MembersInjector<ProblemActualResultFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<BugModel> bugProvider) {
    return new ProblemActualResultFragment$$MembersInjector(supertypeInjector, bugProvider);
  }
}
