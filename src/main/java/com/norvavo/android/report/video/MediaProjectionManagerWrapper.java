/*
 * Thin pass-through to the system MediaProjectionManager, fetched once from the context, so the
 * screen-capture request intent and the projection built from its result can be reached through
 * one injectable object.
 */
package com.norvavo.android.report.video;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

/**
 * Wrapper around MediaProjectionManager.
 */
public class MediaProjectionManagerWrapper {
    MediaProjectionManager mediaProjectionManager;

    public MediaProjectionManagerWrapper(Context context) {
        mediaProjectionManager =
                (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    public Intent createScreenCaptureIntent() {
        return mediaProjectionManager.createScreenCaptureIntent();
    }

    /**
     * resultCode and intent are the values returned for the screen-capture intent, which
     * RecordingSession stores and passes here.
     */
    public MediaProjection getMediaProjection(int resultCode, Intent intent) {
        return mediaProjectionManager.getMediaProjection(resultCode, intent);
    }
}
