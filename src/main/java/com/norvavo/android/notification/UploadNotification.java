package com.norvavo.android.notification;

import android.app.Notification;
import android.content.Context;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

/**
 * The progress of an attachment upload.
 */
public class UploadNotification {
    static final int ID = 0x4152;

    /**
     * Set when the object is built, so DaggerInjector must be ready before the first
     * UploadNotification is created.
     */
    Context context = DaggerInjector.get().getContext();
    Notification.Builder builder;

    public void show() {
        builder = BaseNotification.newBuilder(context)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(context.getString(R.string.applause_notification_upload_title))
                .setOngoing(true)
                .setProgress(0, 0, true);
        BaseNotification.getManager(context).notify(ID, builder.build());
    }

    public void updateProgress(int sent, int total) {
        // Does nothing before show or after cancel.
        if (builder != null) {
            // Arguments are (max, progress), e.g. sent 3 of total 10 shows 30%. The reused builder
            // keeps the title and icon.
            BaseNotification.getManager(context).notify(ID, builder.setProgress(total, sent, false).build());
        }
    }

    public void cancel() {
        BaseNotification.getManager(context).cancel(ID);
        builder = null;
    }
}
