/*
 * Maps ConditionModel to a row with two columns, timestamp and data.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.ConditionModel;

public class ConditionDatabaseSerializer implements DatabaseSerializer<ConditionModel> {

    ConditionDatabaseSerializer() {}

    /**
     * No row id is read, so models built here carry none.
     */
    @Override
    public ConditionModel fromDatabase(Cursor c) {
        ConditionModel model = new ConditionModel();
        model.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
        model.setData(c.getString(c.getColumnIndex("data")));
        return model;
    }

    /**
     * Writes the model's own timestamp and its data as the string from getDataStr.
     */
    @Override
    public ContentValues toDatabase(ConditionModel item) {
        ContentValues values = new ContentValues();
        values.put("timestamp", item.getTimestamp());
        values.put("data", item.getDataStr());
        return values;
    }
}
