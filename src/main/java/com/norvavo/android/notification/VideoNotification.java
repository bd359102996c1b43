package com.norvavo.android.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.norvavo.android.R;
import com.norvavo.android.report.video.RecordingSession;

import ext.javax.inject.Inject;

/**
 * Shown while the screen is recorded: a tap or "finish" attaches the video, "cancel" drops it.
 */
public class VideoNotification extends BaseNotification {
    public static final String FINISH_ACTION = "com.norvavo.android.notification.VIDEO_FINISH";
    public static final String CANCEL_ACTION = "com.norvavo.android.notification.VIDEO_CANCEL";

    @Inject RecordingSession recordingSession;

    @Inject
    public VideoNotification() {
    }

    @Override
    int getId() {
        // Distinct from report (0x4150) and upload (0x4152), so swapping report for video never
        // overwrites the other.
        return 0x4151;
    }

    @Override
    String[] getActions() {
        // FINISH is first, so a tap on the body finishes the recording, the same as the finish
        // button.
        return new String[]{FINISH_ACTION, CANCEL_ACTION};
    }

    @Override
    Notification.Builder build(Notification.Builder builder) {
        return builder.setSmallIcon(android.R.drawable.presence_video_online)
                .setContentText(context.getString(R.string.applause_video_recording_has_started))
                .addAction(0, context.getString(R.string.applause_notification_video_finish), actionIntent(FINISH_ACTION))
                .addAction(0, context.getString(R.string.applause_notification_video_cancel), actionIntent(CANCEL_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cancelled and unregistered before stopping. The intent is passed on with its action,
        // FINISH or CANCEL.
        cancel();
        recordingSession.stopRecording(intent);
    }
}
