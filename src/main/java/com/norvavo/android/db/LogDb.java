/*
 * Describes the LOGS table and reads its rows back as LogModel objects for one packet id. Contract
 * holds the table and column names that CREATE_TABLE and QUERY_ALL are formatted from.
 * queryForPacket runs a bound query and turns each row into a model with the LOG serializer.
 */
package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.serializers.db.DatabaseSerializer;

import java.util.ArrayList;
import java.util.List;

public class LogDb {

    public interface Contract {
        String TABLE_NAME = "LOGS";

        // Columns
        String PACKET_ID = "packet_id";
        String TIMESTAMP = "timestamp";
        String LEVEL = "level";
        String TAG = "tag";
        String MESSAGE = "message";
        String DEBUG_INFO = "debug_info";

        String CREATE_TABLE = String.format("CREATE TABLE %s (%s INTEGER, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT);",
                TABLE_NAME, PACKET_ID, TIMESTAMP, LEVEL, TAG, MESSAGE, DEBUG_INFO);

        /**
         * Returns at most 50 rows, in whatever order SQLite yields, since there is no ORDER BY.
         */
        String QUERY_ALL = String.format("SELECT * FROM %s LIMIT 50; ", TABLE_NAME);
    }

    /**
     * Returns an empty list when no row has that packet id; the cursor is closed before returning
     * either way.
     */
    public static List<LogModel> queryForPacket(SQLiteDatabase db, long packetId) {

        // SELECT * leaves out SQLite's implicit rowid, so it is requested explicitly to keep it on
        // each cursor row.
        final String query = "SELECT rowid, * FROM LOGS where packet_id = ?";
        final String[] args = new String[] {String.valueOf(packetId)};

        final Cursor cursor = db.rawQuery(query, args);
        final List<LogModel> list = new ArrayList<>();
        final DatabaseSerializer serializer = DatabaseSerializer.Factory.getSerializer(BaseModel.Type.LOG);

        while (cursor.moveToNext()) {
            list.add((LogModel) serializer.fromDatabase(cursor));
        }

        cursor.close();
        return list;
    }
}
