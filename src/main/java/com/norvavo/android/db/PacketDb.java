/*
 * Defines the PACKETS table, where each row pairs an autoincremented packet id with a session id,
 * and reads packets joined to their SESSIONS row. Every query shares one SELECT built with Phrase,
 * which swaps each {placeholder} for a Contract column name and aliases results as TABLE_column,
 * so {packets}_{packet_id} becomes PACKETS_packet_id. The inner join means a packet whose session
 * row is missing never appears. queryForPacket reads one row and closes its cursor, while the
 * other three wrap their open cursor in a CursorCollection of PACKET type.
 */
package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer;

import ext.com.squareup.phrase.Phrase;

import org.json.JSONObject;

public class PacketDb {

    public interface Contract {
        String TABLE_NAME = "PACKETS";

        // Columns
        String ID = "packet_id";
        String SESSION_ID = "session_id";

        String CREATE_TABLE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER)",
                TABLE_NAME, ID, SESSION_ID);

        /**
         * Same join as the query methods but with no WHERE clause, so it lists every packet that
         * has a session row.
         */
        String QUERY_ALL = Phrase.from("SELECT    {packets}.{packet_id} AS {packets}_{packet_id},    {sessions}.{session_key} AS {sessions}_{session_key},    {sessions}.{test_cycle_id} AS {sessions}_{test_cycle_id} FROM    {packets} INNER JOIN    {sessions}    ON {packets}.{packet_session_id} = {sessions}.{session_id}")
                .put("packets", TABLE_NAME)
                .put("packet_id", ID)
                .put("packet_session_id", SESSION_ID)
                .put("sessions", SessionDb.Contract.TABLE_NAME)
                .put("session_id", SessionDb.Contract.ID)
                .put("session_key", SessionDb.Contract.SESSION_KEY)
                .put("test_cycle_id", SessionDb.Contract.TEST_CYCLE_ID)
                .format().toString();
    }

    /**
     * Row cap bound as a string argument into the LIMIT of queryForSessionsToSend.
     */
    static final int QUERY_LIMIT = 100;

    public static final JSONObject EMPTY_PACKET = new JSONObject();

    public SessionModel session;

    /**
     * Never returns null: when no packet has this id, or its session row is gone, a fresh
     * PacketModel is returned instead.
     */
    public static PacketModel queryForPacket(SQLiteDatabase db, long packetId) {

        final String query = Phrase.from("SELECT    {packets}.{packet_id} AS {packets}_{packet_id},    {sessions}.{session_key} AS {sessions}_{session_key},    {sessions}.{test_cycle_id} AS {sessions}_{test_cycle_id} FROM    {packets} INNER JOIN    {sessions}    ON {packets}.{packet_session_id} = {sessions}.{session_id} WHERE    {packets}.{packet_id} = ?")
                .put("packets", Contract.TABLE_NAME)
                .put("packet_id", Contract.ID)
                .put("packet_session_id", Contract.SESSION_ID)
                .put("sessions", SessionDb.Contract.TABLE_NAME)
                .put("session_id", SessionDb.Contract.ID)
                .put("session_key", SessionDb.Contract.SESSION_KEY)
                .put("test_cycle_id", SessionDb.Contract.TEST_CYCLE_ID)
                .format().toString();

        // rawQuery binds only strings, so the id is converted; packet 7 binds "7".
        final String[] args = new String[] {Long.toString(packetId)};

        final Cursor cursor = db.rawQuery(query, args);
        final DatabaseSerializer serializer = DatabaseSerializer.Factory.getSerializer(BaseModel.Type.PACKET);

        final PacketModel result;

        // packet_id is the primary key and each packet joins at most one session row, so there is
        // at most one row to read.
        if (cursor.moveToFirst()) {
            result = (PacketModel) serializer.fromDatabase(cursor);
        } else {
            result = new PacketModel();
        }

        cursor.close();

        return result;
    }

    /**
     * Lists packets other than packetId whose session key does not start with "$local$", newest
     * packet first, capped at QUERY_LIMIT rows. For packetId 7 the bound arguments are "7",
     * "$local$%" and "100"; "%" is the LIKE wildcard, so a key such as "$local$abc" is excluded
     * while "abc" is kept.
     */
    public static CursorCollection<PacketModel> queryForSessionsToSend(SQLiteDatabase db, long packetId) {

        final String query = Phrase.from("SELECT    {packets}.{packet_id} AS {packets}_{packet_id},    {sessions}.{session_key} AS {sessions}_{session_key},    {sessions}.{test_cycle_id} AS {sessions}_{test_cycle_id} FROM    {packets} INNER JOIN    {sessions}    ON {packets}.{packet_session_id} = {sessions}.{session_id} WHERE    {packets}.{packet_id} != ?    AND    {sessions}.{session_key} not like ?" +
                "ORDER BY    {packets}.{packet_id} DESC LIMIT ?")
                .put("packets", Contract.TABLE_NAME)
                .put("packet_id", Contract.ID)
                .put("packet_session_id", Contract.SESSION_ID)
                .put("sessions", SessionDb.Contract.TABLE_NAME)
                .put("session_id", SessionDb.Contract.ID)
                .put("session_key", SessionDb.Contract.SESSION_KEY)
                .put("test_cycle_id", SessionDb.Contract.TEST_CYCLE_ID)
                .format().toString();

        final String[] args = new String[] {Long.toString(packetId), "$local$%", String.valueOf(QUERY_LIMIT)};

        // The cursor stays open here; it is handed to the CursorCollection together with the
        // PACKET type used to read its rows.
        return new CursorCollection<>(db.rawQuery(query, args), BaseModel.Type.PACKET);
    }


    /**
     * Lists packets from sessions flagged has_issue = 1, except packetId itself, newest first and
     * with no row cap.
     */
    public static CursorCollection<PacketModel> queryForPacketsFromIssuedSession(SQLiteDatabase db, long packetId) {

        final String query = Phrase.from("SELECT    {packets}.{packet_id} AS {packets}_{packet_id},    {sessions}.{session_key} AS {sessions}_{session_key},    {sessions}.{test_cycle_id} AS {sessions}_{test_cycle_id} FROM    {packets} INNER JOIN    {sessions}    ON {packets}.{packet_session_id} = {sessions}.{session_id} WHERE    {sessions}.{has_issue} = 1 AND    {packets}_{packet_id} != ? ORDER BY    {packets}.{packet_id} DESC")
                .put("packets", PacketDb.Contract.TABLE_NAME)
                .put("packet_id", PacketDb.Contract.ID)
                .put("packet_session_id", PacketDb.Contract.SESSION_ID)
                .put("sessions", SessionDb.Contract.TABLE_NAME)
                .put("session_id", SessionDb.Contract.ID)
                .put("session_key", SessionDb.Contract.SESSION_KEY)
                .put("test_cycle_id", SessionDb.Contract.TEST_CYCLE_ID)
                .put("has_issue", SessionDb.Contract.HAS_ISSUE)
                .format().toString();



        final String[] args = new String[] {String.valueOf(packetId)};
        return new CursorCollection<>(db.rawQuery(query, args), BaseModel.Type.PACKET);
    }

    /**
     * Takes a session id, not a packet id: lists packets of sessions whose has_issue is 0, leaving
     * out every packet of that session, newest first. A session whose has_issue is NULL matches
     * neither this query nor queryForPacketsFromIssuedSession, because NULL compared with 0 or 1
     * is not true.
     */
    public static CursorCollection<PacketModel> queryForNotIssuedSessions(SQLiteDatabase db, long sessionId) {
        final String query = Phrase.from("SELECT    {packets}.{packet_id} AS {packets}_{packet_id},    {sessions}.{session_key} AS {sessions}_{session_key},    {sessions}.{test_cycle_id} AS {sessions}_{test_cycle_id} FROM    {packets} INNER JOIN    {sessions}    ON {packets}.{packet_session_id} = {sessions}.{session_id} WHERE    {sessions}.{has_issue} = 0 AND    {sessions}.{session_id} != ? ORDER BY    {packets}.{packet_id} DESC")
                .put("packets", PacketDb.Contract.TABLE_NAME)
                .put("packet_id", PacketDb.Contract.ID)
                .put("packet_session_id", PacketDb.Contract.SESSION_ID)
                .put("sessions", SessionDb.Contract.TABLE_NAME)
                .put("session_id", SessionDb.Contract.ID)
                .put("session_key", SessionDb.Contract.SESSION_KEY)
                .put("test_cycle_id", SessionDb.Contract.TEST_CYCLE_ID)
                .put("has_issue", SessionDb.Contract.HAS_ISSUE)
                .format().toString();

        final String[] args = new String[] {String.valueOf(sessionId)};
        return new CursorCollection<>(db.rawQuery(query, args), BaseModel.Type.PACKET);
    }

}
