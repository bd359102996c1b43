/*
 * Maps LogModel to log rows made of timestamp, tag, message, level and optional debug info.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.protocol.Protocol;

public class LogDatabaseSerializer implements DatabaseSerializer<LogModel> {

    LogDatabaseSerializer() {
    }

    @Override
    public LogModel fromDatabase(Cursor c) {
        LogModel log = new LogModel();
        log.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
        log.setTag(c.getString(c.getColumnIndex("tag")));
        log.setMessage(c.getString(c.getColumnIndex("message")));
        log.setLevel(c.getString(c.getColumnIndex("level")));
        log.setDebugInfo(c.getString(c.getColumnIndex("debug_info")));
        return log;
    }

    /**
     * The level column stores the LogLevel's level field and is left out when no level is set.
     * debug_info is written as JSON only when it is present and not empty, so an empty DebugInfo
     * leaves the column unset.
     */
    @Override
    public ContentValues toDatabase(LogModel item) {

        ContentValues values = new ContentValues();
        values.put("timestamp", item.getTimestamp());
        values.put("tag", item.getTag());
        values.put("message", item.getMessage());
        Protocol.MC.LogLevel level = item.getLevel();
        if (level != null) {
            values.put("level", level.level);
        }
        DebugInfo debugInfo = item.getDebugInfo();
        if (debugInfo != null && !debugInfo.isEmpty()) {
            values.put("debug_info", debugInfo.toJson().toString());
        }
        return values;
    }
}
