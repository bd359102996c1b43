/*
 * Reuses the gallery import flow for a video. The destination is a random video file, and instead
 * of trimming an image each path reads the video's duration and copies the file unchanged only if
 * it lasts at most 60 seconds. Unreadable metadata counts as a failed import, so the base class
 * removes the attachment.
 */
package com.norvavo.android.report;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.norvavo.android.util.Files;

import java.io.File;
import java.io.InputStream;

public class VideoImporter extends GalleryImporter {

    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

    public VideoImporter(Uri selectedImage) {
        super(selectedImage);
    }

    @Override
    File getNewLocalFile() {
        return Files.getRandomVideoFile();
    }

    @Override
    boolean trimImageKitkat(InputStream input) {
        try {
            // Metadata is read from the Uri itself, and the already opened input stream is copied
            // only afterwards.
            mediaMetadataRetriever.setDataSource(context, selectedImage);
        } catch (RuntimeException e) {
            return false;
        }
        String extractedDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (extractedDuration == null) {
            return false;
        }
        // Duration metadata is in milliseconds, and integer division gives whole seconds. So 60999
        // ms becomes 60 and is accepted, while 61000 ms becomes 61 and is rejected.
        long duration = Long.parseLong(extractedDuration) / 1000;
        return duration <= 60 && files.copy(input, screenshotPath);
    }

    @Override
    boolean trimImageNonKitkat(String videoSource) {
        try {
            mediaMetadataRetriever.setDataSource(videoSource);
        } catch (RuntimeException e) {
            return false;
        }
        String extractedDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (extractedDuration == null) {
            return false;
        }
        long duration = Long.parseLong(extractedDuration) / 1000;

        // The short-circuit && means the copy runs only when the duration check passes.
        return duration <= 60 && files.copy(new File(videoSource), screenshotPath);
    }
}
