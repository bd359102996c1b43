package com.norvavo.android.dialog;

import com.norvavo.android.common.AppInfo;
import com.norvavo.android.db.DbInterface;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Injects ApplauseDialog's members first, then the app info and the database.
 */
public final class TestCycleDialog$$MembersInjector implements MembersInjector<TestCycleDialog> {
  private final MembersInjector<ApplauseDialog> supertypeInjector;
  private final Provider<AppInfo> appInfoProvider;
  private final Provider<DbInterface> daoProvider;

  public TestCycleDialog$$MembersInjector(MembersInjector<ApplauseDialog> supertypeInjector, Provider<AppInfo> appInfoProvider, Provider<DbInterface> daoProvider) {
    this.supertypeInjector = supertypeInjector;
    this.appInfoProvider = appInfoProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public void injectMembers(TestCycleDialog instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // ApplauseDialog's fields are set first, then appInfo and dao, on the same instance.
    supertypeInjector.injectMembers(instance);
    instance.appInfo = appInfoProvider.get();
    instance.dao = daoProvider.get();
  }

  /**
   * Builds an injector from the ApplauseDialog injector and the two providers.
   */
  public static MembersInjector<TestCycleDialog> create(MembersInjector<ApplauseDialog> supertypeInjector, Provider<AppInfo> appInfoProvider, Provider<DbInterface> daoProvider) {
    return new TestCycleDialog$$MembersInjector(supertypeInjector, appInfoProvider, daoProvider);
  }
}
