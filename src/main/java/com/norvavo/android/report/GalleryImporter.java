/*
 * Imports a picked gallery image into a fresh local file for an attachment. The constructor
 * injects dependencies, picks the destination and registers the attachment at once. run copies the
 * content, then processResult removes the attachment and shows a toast on failure and signals the
 * image operation manager in both cases. On KitKat and later the content stream is read through a
 * temp file; older versions query the media store for a file path. Subclasses change the
 * destination and copy steps through getNewLocalFile and the trim methods.
 */
package com.norvavo.android.report;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.util.Files;
import com.norvavo.android.util.VersionProvider;
import com.norvavo.android.util.bitmap.BitmapUtils;

import ext.javax.inject.Inject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Try to load an image from a Uri into a new file and report the result.
 */
public class GalleryImporter implements Runnable {

    private static final String TAG = "GalleryImporter";
    @Inject Handler handler;
    @Inject BitmapUtils bitmapUtils;
    @Inject Context context;
    @Inject AbstractAttachmentModel attachmentModel;

    VersionProvider versionProvider = new VersionProvider();
    ImageResolver imageResolver = new ImageResolver();

    public Files files = new Files();

    protected Uri selectedImage;
    protected File screenshotPath;
    final ImageAttachmentModel attachment;

    public GalleryImporter(Uri selectedImage) {
        // Injection runs first because attachmentModel is used at the end of the constructor.
        // getNewLocalFile is overridable and runs before a subclass's own field initializers, so
        // overrides must not rely on those fields.
        DaggerInjector.get().inject(this);
        this.selectedImage = selectedImage;
        this.screenshotPath = getNewLocalFile();
        attachment = new ImageAttachmentModel();
        attachment.setScreenshotPath(screenshotPath.getAbsolutePath());
        attachmentModel.addAttachment(attachment);
    }

    @Override
    public void run() {
        boolean success = versionProvider.isAtLeastKitkat() ? copyImageKitkat() : copyImageNonKitkat();
        processResult(success);
    }

    void processResult(boolean success) {
        if (!success) {
            attachmentModel.removeAttachment(attachment);
            // The toast is posted through the injected handler rather than shown from the thread
            // running this importer.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.applause_adding_from_gallery_error, Toast.LENGTH_LONG)
                        .show();
                }
            });
        }

        // finished runs on success and failure alike.
        DaggerInjector.get().getImageOperationManager().finished();
    }

    boolean copyImageKitkat() {
        try {
            InputStream input = imageResolver.openInputStream(selectedImage);
            // ContentResolver.openInputStream can return null, and that is treated as a failed
            // import.
            if (input == null) {
                return false;
            }
            return trimImageKitkat(input);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    boolean trimImageKitkat(InputStream input) {
        // The stream is first copied to a temp file so the bitmap utils can work from a File. The
        // temp file is deleted whether or not trimming succeeded.
        File tempFile = DaggerInjector.get().getTempFile();
        files.copy(input, tempFile);
        boolean success = bitmapUtils.copyAndTrim(tempFile, screenshotPath);
        //noinspection ResultOfMethodCallIgnored
        tempFile.delete();
        return success;
    }

    boolean copyImageNonKitkat() {
        // On older versions the Uri is resolved to a file path through the media store's DATA
        // column.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        java.lang.String imagesSource = null;
        Cursor cursor = imageResolver.query(selectedImage, filePathColumn);
        if (cursor == null) {
            return false;
        }
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            imagesSource = cursor.getString(columnIndex);
            cursor.close();
            // A null or empty path from the provider counts as failure.
            if (TextUtils.isEmpty(imagesSource)) {
                return false;
            }
            return trimImageNonKitkat(imagesSource);
        }

        return false;
    }

    boolean trimImageNonKitkat(String imagesSource) {
        return bitmapUtils.copyAndTrim(imagesSource, screenshotPath);
    }

    File getNewLocalFile() {
        return Files.getRandomImageFile();
    }

    /**
     * Resolves the picked Uri through the content resolver of the injected app context, fetched
     * when the importer is created.
     */
    static class ImageResolver {

        private final ContentResolver contentResolver = DaggerInjector.get().getContext().getContentResolver();

        InputStream openInputStream(Uri selectedImage) throws FileNotFoundException {
            return contentResolver.openInputStream(selectedImage);
        }

        Cursor query(Uri selectedImage, String[] filePathColumn) {
            return contentResolver.query(selectedImage, filePathColumn, null, null, null);
        }
    }
}
