/*
 * Maps FeedbackModel to rows of the shared issue table tagged FEEDBACK, with the feedback text in
 * the message column and the tags as a JSON array string.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.util.Common;

import org.json.JSONArray;

public class FeedbackDatabaseSerializer implements DatabaseSerializer<FeedbackModel> {

    FeedbackDatabaseSerializer() {}

    /**
     * includeAttachment is not stored. It is derived from attachments_count, so any stored count
     * above zero means attachments are included.
     */
    @Override
    public FeedbackModel fromDatabase(Cursor c) {
        FeedbackModel model = new  FeedbackModel();
        model.setRowId(c.getLong(c.getColumnIndex("rowid")));
        model.setFeedback(c.getString(c.getColumnIndex("message")));
        model.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
        model.setTags(c.getString(c.getColumnIndex("tags")));
        model.setIssueId(c.getString(c.getColumnIndex("issue_id")));
        model.setRating(c.getInt(c.getColumnIndex("rating")));
        model.setAttachmentsCount(c.getInt(c.getColumnIndex("attachments_count")));
        model.setIncludeAttachment(c.getInt(c.getColumnIndex("attachments_count")) > 0);
        return model;
    }

    /**
     * Stores a count of 0 when attachments are excluded. For example, a model with count 3 and
     * includeAttachment false reads back as count 0 with include false. The timestamp is the
     * current time, not the model's.
     */
    @Override
    public ContentValues toDatabase(FeedbackModel item) {
        ContentValues values = new ContentValues();
        values.put("message", item.getFeedback());
        values.put("timestamp", Common.getCurrentTimestamp());
        values.put("type", BaseModel.Type.FEEDBACK.name());
        values.put("tags", new JSONArray(item.getTags()).toString());
        values.put("issue_id", item.getIssueId());
        values.put("rating", item.getRating());
        values.put("attachments_count", (item.isIncludeAttachment()) ? item.getAttachmentsCount() : 0);
        return values;
    }
}
