/*
 * Maps SessionModel to session rows holding the key, test cycle id and name, initial condition,
 * issue flag and login request.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.SessionModel;

public class SessionDatabaseSerializer implements DatabaseSerializer<SessionModel> {

    SessionDatabaseSerializer() {
    }

    /**
     * The row id comes from the session_id column. has_issue is read as an integer, and any
     * positive value means true.
     */
    @Override
    public SessionModel fromDatabase(Cursor c) {
        SessionModel session = new SessionModel();
        session.setRowId(c.getLong(c.getColumnIndex("session_id")));
        session.setKey(c.getString(c.getColumnIndex("session_key")));
        session.setTestCycleId(c.getLong(c.getColumnIndex("test_cycle_id")));
        session.setTestCycleName(c.getString(c.getColumnIndex("test_cycle_name")));
        session.setInitialCondition(c.getString(c.getColumnIndex("initial_condition")));
        session.setHasIssue(c.getInt(c.getColumnIndex("has_issue")) > 0);
        session.setLoginRequest(c.getString(c.getColumnIndex("login_request")));
        return session;
    }

    /**
     * session_id is not written. hasIssue is put as a Boolean, which SQLite stores as 1 or 0, and
     * that matches the rule used when reading it back.
     */
    @Override
    public ContentValues toDatabase(SessionModel item) {
        ContentValues values = new ContentValues();
        values.put("session_key", item.getKey());
        values.put("test_cycle_id", item.getTestCycleId());
        values.put("test_cycle_name", item.getTestCycleName());
        values.put("initial_condition", item.getInitialCondition());
        values.put("has_issue", item.hasIssue());
        values.put("login_request", item.getLoginRequest());
        return values;
    }
}
