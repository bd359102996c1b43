package com.norvavo.android.notification;

import com.norvavo.android.report.video.RecordingSession;

import ext.dagger.MembersInjector;
import ext.javax.inject.Provider;

/**
 * Injects BaseNotification's members first, then the recording session.
 */
public final class VideoNotification$$MembersInjector implements MembersInjector<VideoNotification> {
  private final MembersInjector<BaseNotification> supertypeInjector;
  private final Provider<RecordingSession> recordingSessionProvider;

  public VideoNotification$$MembersInjector(MembersInjector<BaseNotification> supertypeInjector, Provider<RecordingSession> recordingSessionProvider) {
    this.supertypeInjector = supertypeInjector;
    this.recordingSessionProvider = recordingSessionProvider;
  }

  @Override
  public void injectMembers(VideoNotification instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot javax.inject members into a null reference");
    }
    // BaseNotification's context and appInfo are set first. Then the recording session, kept apart
    // from the one in ReportNotification.
    supertypeInjector.injectMembers(instance);
    instance.recordingSession = recordingSessionProvider.get();
  }

  public static MembersInjector<VideoNotification> create(MembersInjector<BaseNotification> supertypeInjector, Provider<RecordingSession> recordingSessionProvider) {
    return new VideoNotification$$MembersInjector(supertypeInjector, recordingSessionProvider);
  }
}
