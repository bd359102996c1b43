/*
 * Turns per-chunk upload callbacks into a running byte total shown in the upload notification. One
 * instance can span a whole batch, so bytesSent then counts across files against the batch total.
 */
package com.norvavo.android.protocol.packet;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.network.FileUploadRequest;
import com.norvavo.android.notification.Notifier;

public class AttachmentUploadProgress implements FileUploadRequest.FileUploadProgressCallback {
    int bytesSent, totalFileSize;
    Notifier notifier;

    public AttachmentUploadProgress(int totalFileSize) {
        this.totalFileSize = totalFileSize;
        this.notifier = DaggerInjector.get().getNotifier();
    }

    @Override
    public void uploadProgress(int incrementalProgress) {
        // Increments are summed, so with a total of 300 over files of 100 and 200, the
        // notification reads 100 of 300 once the first file is fully sent.
        bytesSent += incrementalProgress;
        notifier.updateUploadNotificationProgress(bytesSent, totalFileSize);
    }
}
