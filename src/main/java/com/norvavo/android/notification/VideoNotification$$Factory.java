package com.norvavo.android.notification;

import ext.dagger.Factory;
import ext.dagger.MembersInjector;

/**
 * Builds a VideoNotification and then injects its fields through the given injector.
 */
public final class VideoNotification$$Factory implements Factory<VideoNotification> {
  private final MembersInjector<VideoNotification> membersInjector;

  public VideoNotification$$Factory(MembersInjector<VideoNotification> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public VideoNotification get() {
    // A new instance on every get(). Fields are injected after the no-argument constructor, so the
    // constructor cannot use them.
    VideoNotification instance = new VideoNotification();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<VideoNotification> create(MembersInjector<VideoNotification> membersInjector) {
    return new VideoNotification$$Factory(membersInjector);
  }
}
