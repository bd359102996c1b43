/*
 * Imports a camera photo as an image attachment. The constructor picks a random destination file
 * and registers an attachment for it at once. run then copies and trims the photo into that file,
 * removes the attachment on failure and signals the image operation manager either way.
 */
package com.norvavo.android.report;

import android.net.Uri;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.util.Files;

import java.io.File;

public class CameraImporter implements Runnable {

    Uri photoUri;
    File screenshotFile;
    ImageAttachmentModel attachment;

    /**
     * The attachment is in the model before run has filled its file, so readers of the model can
     * see it while the copy is still pending.
     */
    public CameraImporter(Uri photoUri) {
        this.photoUri = photoUri;
        screenshotFile = Files.getRandomImageFile();
        attachment = new ImageAttachmentModel(screenshotFile.getAbsolutePath());
        DaggerInjector.get().getAttachmentModel().addAttachment(attachment);
    }

    @Override
    public void run() {
        boolean success = DaggerInjector.get().getBitmapUtils().copyAndTrim(photoUri, screenshotFile);
        AbstractAttachmentModel attachmentModel = DaggerInjector.get().getAttachmentModel();
        if (success) {
            // finished() is signalled on both outcomes here, as in GalleryImporter.
            DaggerInjector.get().getImageOperationManager().finished();
        } else {
            attachmentModel.removeAttachment(attachment);
            DaggerInjector.get().getImageOperationManager().finished();
        }
    }
}
