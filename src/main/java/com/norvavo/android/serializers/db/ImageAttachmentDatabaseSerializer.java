/*
 * Maps ImageAttachmentModel to rows holding the screenshot, overlay and merged image paths, an
 * upload URL, and the issue the attachment belongs to.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.ImageAttachmentModel;

import java.io.File;

public class ImageAttachmentDatabaseSerializer implements DatabaseSerializer<ImageAttachmentModel> {

    ImageAttachmentDatabaseSerializer() {}

    @Override
    public ImageAttachmentModel fromDatabase(Cursor c) {
        ImageAttachmentModel model =  new ImageAttachmentModel();
        model.setRowId(c.getLong(c.getColumnIndex("rowid")));
        model.setIssueId(c.getString(c.getColumnIndex("issue_id")));
        model.setScreenshotPath(c.getString(c.getColumnIndex("screenshot_path")));
        model.setOverlayPath(c.getString(c.getColumnIndex("overlay_path")));
        model.setUploadUrl(c.getString(c.getColumnIndex("upload_url")));
        model.setMergedPath(c.getString(c.getColumnIndex("merged_path")));
        // The type column holds the issue type by its enum name and is read back as a plain
        // string.
        model.setIssueType(c.getString(c.getColumnIndex("type")));
        return model;
    }

    /**
     * Screenshot and overlay paths are written as absolute paths only when the model's file is
     * non-null, and their keys are left out otherwise. The upload URL and merged path are put even
     * when they are null.
     */
    @Override
    public ContentValues toDatabase(ImageAttachmentModel item) {
        ContentValues values = new ContentValues();
        values.put("issue_id", item.getIssueId());
        final File screenshotFile = item.getScreenshotFile();
        if (screenshotFile != null) {
            values.put("screenshot_path", screenshotFile.getAbsolutePath());
        }
        final File overlayFile = item.getOverlayFile();
        if (overlayFile != null) {
            values.put("overlay_path", overlayFile.getAbsolutePath());
        }
        values.put("upload_url", item.getUploadUrl());
        values.put("merged_path", item.getMergedPath());
        values.put("type", item.getIssueType().name());
        return values;
    }
}
