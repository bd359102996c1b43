/*
 * Maps PacketModel to packet rows, and reads it back from a query whose columns are named
 * table_column.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.PacketModel;
import com.norvavo.android.model.SessionModel;

public class PacketDatabaseSerializer implements DatabaseSerializer<PacketModel> {

    PacketDatabaseSerializer() {
    }

    /**
     * Reads aliased columns; for example, join("SESSIONS", "session_key") gives
     * SESSIONS_session_key. The attached session gets only its key and test cycle id.
     */
    @Override
    public PacketModel fromDatabase(Cursor c) {
        PacketModel packetModel = new PacketModel();
        packetModel.setRowId(c.getLong(c.getColumnIndex(join("PACKETS", "packet_id"))));
        SessionModel sessionModel = new SessionModel();
        sessionModel.setKey(c.getString(c.getColumnIndex(join("SESSIONS", "session_key"))));
        sessionModel.setTestCycleId(c.getLong(c.getColumnIndex(join("SESSIONS", "test_cycle_id"))));
        packetModel.session = sessionModel;
        return packetModel;
    }

    /**
     * Writes only the session's row id, which links the packet to its session.
     */
    @Override
    public ContentValues toDatabase(PacketModel item) {
        ContentValues values = new ContentValues();
        values.put("session_id", item.session.getRowId());
        return values;
    }

    static String join(String table, String column) {
        return table + "_" + column;
    }
}
