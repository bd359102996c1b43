/*
 * Converts BugModel objects to and from rows of the shared issue table, where the bug title is
 * stored in the message column and the row is tagged with type BUG.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.util.Common;

import org.json.JSONArray;

public class BugDatabaseSerializer implements DatabaseSerializer<BugModel> {

    BugDatabaseSerializer() {}

    /**
     * Needs a cursor positioned on a row that has all nine columns read here, including rowid. The
     * type and tags columns are not read back.
     */
    @Override
    public BugModel fromDatabase(Cursor c) {
        BugModel bug = new BugModel();
        bug.setRowId(c.getLong(c.getColumnIndex("rowid")));
        bug.setTitle(c.getString(c.getColumnIndex("message")));
        bug.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
        bug.setIssueId(c.getString(c.getColumnIndex("issue_id")));
        bug.setSeverity(c.getString(c.getColumnIndex("severity")));
        bug.setActions(c.getString(c.getColumnIndex("action_performed")));
        bug.setActualResult(c.getString(c.getColumnIndex("actual_result")));
        bug.setExpectedResult(c.getString(c.getColumnIndex("expected_result")));
        bug.setAttachmentsCount(c.getInt(c.getColumnIndex("attachments_count")));
        return bug;
    }

    /**
     * Stamps the current time, not the model's timestamp, so a bug that is read back and written
     * again gets a new time. Tags are always an empty JSON array. Actions are stored through
     * toString and severity by its value string.
     */
    @Override
    public ContentValues toDatabase(BugModel item) {
        ContentValues values = new ContentValues();
        values.put("message", item.getTitle());
        values.put("timestamp", Common.getCurrentTimestamp());
        values.put("type", BaseModel.Type.BUG.name());
        values.put("tags", new JSONArray().toString());
        values.put("issue_id", item.getIssueId());
        values.put("severity", item.getSeverity().getValueStr());
        values.put("action_performed", item.getActions().toString());
        values.put("actual_result", item.getActualResult());
        values.put("expected_result", item.getExpectedResult());
        values.put("attachments_count", item.getAttachmentsCount());
        return values;
    }
}
