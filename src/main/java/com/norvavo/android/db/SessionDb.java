/*
 * Defines the SESSIONS table and the session queries: reading all or one session, deleting
 * sessions that no packet refers to, and listing and rekeying local sessions, meaning those whose
 * key starts with "$local$". Single-row and list reads close their cursor after building
 * SessionModel objects with the SESSION serializer, while queryForLocalSessions hands its open
 * cursor to a CursorCollection. updateLocalSession changes only the key of a session, leaving its
 * other columns as they were.
 */
package com.norvavo.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer;

import ext.com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

public class SessionDb {

    public interface Contract {
        String TABLE_NAME = "SESSIONS";

        // Columns
        String ID = "session_id";
        String SESSION_KEY = "session_key";
        String TEST_CYCLE_ID = "test_cycle_id";
        String TEST_CYCLE_NAME = "test_cycle_name";
        String INITIAL_CONDITION = "initial_condition";
        String HAS_ISSUE = "has_issue";
        String LOGIN_REQUEST = "login_request";

        String CREATE_TABLE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER, %s TEXT)",
                TABLE_NAME, ID, SESSION_KEY, TEST_CYCLE_ID, TEST_CYCLE_NAME, INITIAL_CONDITION, HAS_ISSUE, LOGIN_REQUEST);

        String QUERY_ALL = String.format("SELECT * FROM %s LIMIT 50; ", TABLE_NAME);
    }

    /**
     * Cap bound into the LIMIT of queryForLocalSessions; queryForAll is capped separately by the
     * 50 written into QUERY_ALL.
     */
    static final int QUERY_LIMIT = 50;


    public static List<SessionModel> queryForAll(SQLiteDatabase db) {

        final String query = Contract.QUERY_ALL;

        final Cursor cursor = db.rawQuery(query, null);
        // Sizing the list from getCount lets it hold every row without regrowing.
        final List<SessionModel> list = new ArrayList<>(cursor.getCount());
        final DatabaseSerializer serializer = DatabaseSerializer.Factory.getSerializer(BaseModel.Type.SESSION);

        while (cursor.moveToNext()) {
            list.add((SessionModel) serializer.fromDatabase(cursor));
        }

        cursor.close();

        return list;
    }

    public static SessionModel queryForSession(SQLiteDatabase db, long sessionId) {

        final String query = String.format("SELECT * FROM %s WHERE %s = ?", Contract.TABLE_NAME, Contract.ID);
        final String[] args = new String[] {Long.toString(sessionId)};

        final Cursor cursor = db.rawQuery(query,args);

        final SessionModel result;

        // With no matching row an empty SessionModel is returned, never null.
        if (cursor.moveToFirst()) {
            result = (SessionModel) DatabaseSerializer.Factory.getSerializer(BaseModel.Type.SESSION).fromDatabase(cursor);
        } else {
            result = new SessionModel();
        }

        cursor.close();

        return result;
    }

    /**
     * Deletes every session no packet refers to and returns how many rows were removed. The WHERE
     * clause expands to NOT EXISTS (SELECT 1 FROM PACKETS WHERE PACKETS.session_id =
     * SESSIONS.session_id), a correlated subquery checked for each session row.
     */
    public static int removeAloneSessions(SQLiteDatabase db) {

        Phrase subquery = Phrase.from("SELECT    1 FROM    {packets} WHERE    {packets}.{packet_session_id} = {sessions}.{session_id}")
                .put("packets", PacketDb.Contract.TABLE_NAME)
                .put("packet_session_id", PacketDb.Contract.SESSION_ID)
                .put("sessions", Contract.TABLE_NAME)
                .put("session_id", Contract.ID);

        final String where = Phrase.from("NOT EXISTS (" +
                subquery.format().toString() +
                ")")
                .format().toString();

        // No ? appears in the clause, so no arguments are bound.
        return db.delete(Contract.TABLE_NAME, where, null);
    }

    public static CursorCollection<SessionModel> queryForLocalSessions(SQLiteDatabase db) {

        // Oldest local sessions come first, by ascending session id, and at most 50 are returned.
        Phrase query = Phrase.from("SELECT    * FROM    {sessions_table} WHERE    {session_key} LIKE ? ORDER BY    {session_id} ASC LIMIT ?")
                .put("sessions_table", Contract.TABLE_NAME)
                .put("session_key", Contract.SESSION_KEY)
                .put("session_id", Contract.ID);

        final String[] args = new String[] {"$local$%", String.valueOf(QUERY_LIMIT)};
        return new CursorCollection<>(db.rawQuery(query.format().toString(), args), BaseModel.Type.SESSION);
    }

    public static void updateLocalSession(SQLiteDatabase db, SessionModel session) {
        final ContentValues values = new ContentValues();
        values.put(Contract.SESSION_KEY, session.getKey());
        // Only the key column is rewritten, for the row whose session_id equals the model's row
        // id; if none matches nothing changes and the zero count from update is ignored.
        db.update(Contract.TABLE_NAME, values, Contract.ID + "=?", new String[] {Long.toString(session.getRowId())});
    }

}
