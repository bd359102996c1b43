package com.norvavo.android.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.norvavo.android.Applause;
import com.norvavo.android.R;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.report.video.RecordingSession;

import ext.javax.inject.Inject;

/**
 * Stays in the shade while the host is in front; a tap opens the report dialog.
 */
public class ReportNotification extends BaseNotification {
    static final String REPORT_ACTION = "com.norvavo.android.notification.REPORT";

    @Inject ReportDialogWrapper reportDialogWrapper;
    @Inject Configuration configuration;
    @Inject RecordingSession recordingSession;

    @Inject
    public ReportNotification() {
    }

    @Override
    int getId() {
        // Distinct from video (0x4151) and upload (0x4152), so each can be shown and cancelled
        // alone. It also serves as the PendingIntent request code.
        return 0x4150;
    }

    @Override
    String[] getActions() {
        return new String[]{REPORT_ACTION};
    }

    @Override
    Notification.Builder build(Notification.Builder builder) {
        return builder.setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentText(context.getString(R.string.applause_notification_report_text));
    }

    /**
     * Shown only in QA mode and when the host enabled notifications.
     */
    @Override
    public void show() {
        // Otherwise nothing happens: no receiver is registered, nothing is posted and shown stays
        // false.
        if (configuration.notificationsEnabled && configuration.mode == Applause.Mode.QA) {
            super.show();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tap while recording is ignored and the notification stays, so the dialog does not open
        // during a recording.
        if (REPORT_ACTION.equals(intent.getAction()) && !recordingSession.isRunning()) {
            reportDialogWrapper.show();
        }
    }
}
