package com.norvavo.android.notification;

import com.norvavo.android.inject.DaggerInjector;

import ext.javax.inject.Inject;
import ext.javax.inject.Provider;

/**
 * Shows and hides the SDK's notifications: report (or, while recording, video) and upload.
 */
public class Notifier {
    @Inject Provider<ReportNotification> reportNotificationProvider;
    @Inject Provider<VideoNotification> videoNotificationProvider;
    @Inject Provider<UploadNotification> uploadNotificationProvider;

    ReportNotification reportNotification;
    VideoNotification videoNotification;
    UploadNotification uploadNotification;

    public Notifier() {
        // Injects itself on construction, so DaggerInjector must be ready before any Notifier is
        // created.
        DaggerInjector.get().inject(this);
    }

    /**
     * While the screen is recorded the video notification stands in for the report one.
     */
    public synchronized void showReportNotification() {
        // Report and video are created together on the first show and reused afterwards. The
        // cancel methods check for null because they can run before any show.
        if (reportNotification == null) {
            reportNotification = reportNotificationProvider.get();
            videoNotification = videoNotificationProvider.get();
        }
        // The recording state is read on every call, so calling again after recording starts or
        // stops swaps which notification is up.
        if (reportNotification.recordingSession.isRunning()) {
            reportNotification.cancel();
            videoNotification.show();
        } else {
            videoNotification.cancel();
            reportNotification.show();
        }
    }

    public synchronized void cancelReportNotification() {
        if (reportNotification != null) {
            reportNotification.cancel();
        }
    }

    public synchronized void cancelVideoNotification() {
        if (videoNotification != null) {
            videoNotification.cancel();
        }
    }

    public synchronized void showUploadNotification() {
        // Builds a fresh instance per upload. All share id 0x4152, so this replaces an upload
        // notification still shown.
        uploadNotification = uploadNotificationProvider.get();
        uploadNotification.show();
    }

    public synchronized void updateUploadNotificationProgress(int sent, int total) {
        if (uploadNotification != null) {
            uploadNotification.updateProgress(sent, total);
        }
    }

    public synchronized void cancelUploadNotification() {
        if (uploadNotification != null) {
            uploadNotification.cancel();
            // Cleared so progress updates arriving after cancel are dropped.
            uploadNotification = null;
        }
    }

    public synchronized void clearNotifications() {
        cancelReportNotification();
        cancelVideoNotification();
        cancelUploadNotification();
    }
}
