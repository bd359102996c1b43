/*
 * Maps CrashModel to rows of the shared issue table tagged with type CRASH, keeping the debug info
 * as a JSON string.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.CrashModel;

public class CrashDatabaseSerializer implements DatabaseSerializer<CrashModel> {
    CrashDatabaseSerializer() {}

    @Override
    public CrashModel fromDatabase(Cursor c) {
        CrashModel model = new CrashModel();
        model.setRowId(c.getLong(c.getColumnIndex("rowid")));
        model.setMessage(c.getString(c.getColumnIndex("message")));
        model.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
        model.setDebugInfo(c.getString(c.getColumnIndex("debug_info")));
        return model;
    }

    /**
     * Keeps the model's own timestamp, unlike the bug and feedback serializers. When there is no
     * debug info, the debug_info key is left out of the values entirely rather than set to null.
     */
    @Override
    public ContentValues toDatabase(CrashModel item) {
        ContentValues values = new ContentValues();
        values.put("message", item.getMessage());
        values.put("timestamp", item.getTimestamp());
        values.put("type", BaseModel.Type.CRASH.name());
        DebugInfo info = item.getDebugInfo();
        if (info != null) {
            values.put("debug_info", info.toJson().toString());
        }
        return values;
    }
}
