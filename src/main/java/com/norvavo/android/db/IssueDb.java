package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.serializers.db.DatabaseSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for service with issue storage inside Applause db.
 */
public class IssueDb {
    /**
     * DB model that determines table structure for issues.
     */
    public interface Contract {
        String TABLE_NAME = "ISSUES";

        /**
         * rowid is implicit and must be selected explicitly for the serializer to read the row id.
         */
        String ID = "rowid";
        String PACKET_ID = "packet_id";
        String TIMESTAMP = "timestamp";
        String TYPE = "type";
        String MESSAGE = "message";
        String ISSUE_ID = "issue_id";
        String DEBUG_INFO = "debug_info";
        String RATING = "rating";
        String STATUS = "status";
        String SEVERITY = "severity";
        String TITLE = "title";
        String EXPECTED_RESULT = "expected_result";
        String ACTUAL_RESULT = "actual_result";
        String ACTION_PERFORMED = "action_performed";
        String ATTACHMENTS_COUNT = "attachments_count";
        String TAGS = "tags";

        String CREATE_TABLE = String.format(
                "CREATE TABLE %s(" +
                        "%s INTEGER, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s INTEGER, " +
                        "%s TEXT)",

                TABLE_NAME,

                TIMESTAMP,
                PACKET_ID,
                TYPE,
                MESSAGE,
                ISSUE_ID,
                DEBUG_INFO,
                RATING,
                STATUS,
                SEVERITY,
                ACTION_PERFORMED,
                ACTUAL_RESULT,
                EXPECTED_RESULT,
                TITLE,
                ATTACHMENTS_COUNT,
                TAGS);

        /**
         * Reads at most 50 rows with no ordering; the query method below does not use it.
         */
        String QUERY_ALL = String.format("SELECT * FROM %s LIMIT 50;", TABLE_NAME);
    }

    /**
     * Makes a raw queries to obtain all issues of a concrete type from IssueDb related to
     * a specified packet.
     * @param db a db from which issues will be obtained.
     * @param id an id of the packet.
     * @param type an issues'es type.
     * @param <T> model class which extends BaseModel.
     * @return a list of issues obtained from db or an empty list if nothing was found.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseModel> List<T> query(SQLiteDatabase db, long id, BaseModel.Type type) {
        // One table holds every issue kind, so both the packet and the type enum name must match.
        // The rowid is selected before * so the serializer gets it.
        Cursor cursor = db.rawQuery(
                String.format(
                        "SELECT %s, * FROM %s WHERE %s = ? AND %s = ?",
                        Contract.ID,
                        Contract.TABLE_NAME,
                        Contract.PACKET_ID,
                        Contract.TYPE
                ),
                new String[]{String.valueOf(id), type.name()}
        );

        List<T> list = new ArrayList<>();
        DatabaseSerializer serializer = DatabaseSerializer.Factory.getSerializer(type);

        while(cursor.moveToNext()) {
            // The unchecked cast relies on the caller's T matching the type's serializer. A
            // mismatch fails only where an element is used.
            list.add((T) serializer.fromDatabase(cursor));
        }

        // The cursor is closed after every row has been read, so the returned list does not depend
        // on it.
        cursor.close();

        return list;
    }
}
