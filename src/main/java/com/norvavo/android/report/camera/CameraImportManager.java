/*
 * Creates a MediaStore image entry for a camera capture and later hands it to a CameraImporter on
 * the image executor. getCurrentUri must come before processCurrentFile; the same URI is returned
 * until processing clears it, so the next capture gets a new entry.
 */
package com.norvavo.android.report.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.report.CameraImporter;

public class CameraImportManager {
    ContentResolver contentResolver;
    Uri currentUri;

    public CameraImportManager(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public Uri getCurrentUri() {
        if (currentUri == null) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Inserts a JPEG row in external images; insert can return null, in which case the
            // next call tries again.
            currentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return currentUri;
    }

    public void processCurrentFile() {
        if (currentUri == null) {
            return;
        }

        CameraImporter importer = new CameraImporter(currentUri);
        DaggerInjector.get().getImageExecutor().execute(importer);
        currentUri = null;
    }
}
