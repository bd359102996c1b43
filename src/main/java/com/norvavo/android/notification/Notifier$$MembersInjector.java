package com.norvavo.android.notification;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Hands the notification providers themselves to the Notifier, which asks them when it needs a notification.
 */
public final class Notifier$$MembersInjector implements MembersInjector<Notifier> {
  private final Provider<ReportNotification> reportNotificationProvider;
  private final Provider<VideoNotification> videoNotificationProvider;
  private final Provider<UploadNotification> uploadNotificationProvider;

  public Notifier$$MembersInjector(Provider<ReportNotification> reportNotificationProvider, Provider<VideoNotification> videoNotificationProvider, Provider<UploadNotification> uploadNotificationProvider) {
    this.reportNotificationProvider = reportNotificationProvider;
    this.videoNotificationProvider = videoNotificationProvider;
    this.uploadNotificationProvider = uploadNotificationProvider;
  }

  @Override
  public void injectMembers(Notifier instance) {
    // A null instance fails before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // Stores the providers themselves, not instances, so no notification is built at injection
    // time. Notifier has no injected supertype, so there is no supertype step.
    instance.reportNotificationProvider = reportNotificationProvider;
    instance.videoNotificationProvider = videoNotificationProvider;
    instance.uploadNotificationProvider = uploadNotificationProvider;
  }

  public static MembersInjector<Notifier> create(Provider<ReportNotification> reportNotificationProvider, Provider<VideoNotification> videoNotificationProvider, Provider<UploadNotification> uploadNotificationProvider) {
    return new Notifier$$MembersInjector(reportNotificationProvider, videoNotificationProvider, uploadNotificationProvider);
  }
}
