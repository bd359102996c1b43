package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ConditionModel;
import com.norvavo.android.serializers.db.DatabaseSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for service with ConditionModel's storage inside Applause db.
 */
public class ConditionDb {
    /**
     * DB model that determines table structure for ConditionModel class.
     */
    public interface Contract {
        String TABLE_NAME = "CONDITIONS";

        String PACKET_ID = "packet_id";
        String TIMESTAMP = "timestamp";
        String DATA = "data";

        String CREATE_TABLE = String.format(
                "CREATE TABLE %s(" +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s TEXT);",

                TABLE_NAME,

                PACKET_ID,
                TIMESTAMP,
                DATA);

        /**
         * Unused by the queries shown; reads at most 50 rows and applies no ordering, so which 50
         * rows come back is up to SQLite.
         */
        String QUERY_ALL = String.format("SELECT * FROM %s LIMIT 50; ", TABLE_NAME);
    }

    /**
     * Makes a raw queries to obtain all conditions associated with a Packet.
     * @param db a db from which conditions will be obtained.
     * @param id an id of the packet.
     * @return a list of conditions obtained from db or an empty list if nothing was found.
     */
    public static List<ConditionModel> queryForPacket(SQLiteDatabase db, long id) {
        // The packet id is bound as a string argument; SQLite compares it against the INTEGER
        // column using the column's type affinity.
        Cursor cursor = db.rawQuery(
                String.format(
                        "SELECT * FROM %s WHERE %s = ?",
                        Contract.TABLE_NAME,
                        Contract.PACKET_ID
                ),
                new String[]{String.valueOf(id)}
        );

        List<ConditionModel> list = new ArrayList<>();
        DatabaseSerializer serializer =
                DatabaseSerializer.Factory.getSerializer(BaseModel.Type.CONDITION);

        // The cursor starts before the first row, so moveToNext reads the first row as well, and
        // it yields an empty list when no row matches.
        while(cursor.moveToNext()) {
            list.add((ConditionModel) serializer.fromDatabase(cursor));
        }

        // The cursor is closed here, after every row has been copied into models, so the returned
        // list does not depend on it.
        cursor.close();

        return list;
    }
}
