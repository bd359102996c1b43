package com.norvavo.android.notification;

import ext.dagger.Factory;
import ext.dagger.MembersInjector;

/**
 * Builds a ReportNotification and then injects its fields through the given injector.
 */
public final class ReportNotification$$Factory implements Factory<ReportNotification> {
  private final MembersInjector<ReportNotification> membersInjector;

  public ReportNotification$$Factory(MembersInjector<ReportNotification> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ReportNotification get() {
    // A new instance on every get(). Fields are injected after the no-argument constructor, so the
    // constructor cannot use them.
    ReportNotification instance = new ReportNotification();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ReportNotification> create(MembersInjector<ReportNotification> membersInjector) {
    return new ReportNotification$$Factory(membersInjector);
  }
}
