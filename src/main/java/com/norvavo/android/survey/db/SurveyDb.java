/*
 * Holds the table schema and the read queries for survey rows. Each query runs rawQuery, reads
 * rows with SurveySerializer, closes the cursor and returns the result. The filtered queries build
 * their SQL text by substituting table and column names with Phrase. The caller's value is passed
 * as a bound ? argument rather than placed in the text.
 */
package com.norvavo.android.survey.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.SurveyState;
import com.norvavo.android.survey.model.Survey;

import ext.com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides all utility methods for querying survey storage.
 */
public class SurveyDb {

    /**
     * Database table and column names.
     */
    public interface Contract {
        String TABLE_NAME = "SURVEYS";
        String KEY = "key";
        String STATE = "state";
        String SURVEY = "survey";
        String ANSWERS = "answers";

        /**
         * Run by SurveyDbHelper.onCreate; it expands to CREATE TABLE SURVEYS (key STRING PRIMARY
         * KEY, state INTEGER, survey TEXT, answers TEXT). The primary key is what makes a second
         * insert of the same key conflict, which both DAO insert paths rely on.
         */
        String CREATE_TABLE =
                String.format("CREATE TABLE %s (" +
                                "%s STRING PRIMARY KEY, " +
                                "%s INTEGER, " +
                                "%s TEXT, " +
                                "%s TEXT)",
                        TABLE_NAME, KEY, STATE, SURVEY, ANSWERS);

        /**
         * LIMIT 50 caps the result, so rows beyond the first 50 the engine returns are never read
         * here.
         */
        String QUERY_ALL = String.format("SELECT * FROM %s LIMIT 50; ", TABLE_NAME);
    }

    /**
     * Query for surveys (at most 50) from {@code db}.
     */
    public static List<Survey> queryForAll(SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery(Contract.QUERY_ALL, null);
        // Sized to the cursor's row count, so the list does not grow while rows are added.
        final List<Survey> surveys = new ArrayList<>(cursor.getCount());

        // A new cursor sits before the first row; moveToNext returns false once it passes the last
        // row, and on an empty result the list stays empty.
        while (cursor.moveToNext()) {
            surveys.add(SurveySerializer.fromDatabase(cursor));
        }

        cursor.close();
        return surveys;
    }

    /**
     * Query for surveys by state, from {@code db}.
     */
    public static List<Survey> queryByState(SQLiteDatabase db, SurveyState state) {
        // Phrase replaces the braced keys with the values given to put, so the text becomes SELECT
        // * FROM  SURVEYS WHERE  state = ?.
        final Phrase queryByState = Phrase.from("SELECT * FROM  {table_name} WHERE  {state_column} = ?");
        queryByState.put("table_name", Contract.TABLE_NAME);
        queryByState.put("state_column", Contract.STATE);

        // The state is bound by its enum name, the same form that SurveySerializer.toDatabase and
        // updateState write.
        final Cursor cursor = db.rawQuery(queryByState.format().toString(),
                new String[]{state.name()});
        final List<Survey> surveys = new ArrayList<>(cursor.getCount());

        while (cursor.moveToNext()) {
            surveys.add(SurveySerializer.fromDatabase(cursor));
        }

        cursor.close();
        return surveys;
    }

    /**
     * Get results for the survey from {@code db}.
     */
    public static SurveyResult getResults(SQLiteDatabase db, Survey survey) {
        final Phrase query = Phrase.from("SELECT * FROM  {table_name} WHERE  {key_column} = ?");
        query.put("table_name", Contract.TABLE_NAME);
        query.put("key_column", Contract.KEY);
        final Cursor cursor = db.rawQuery(query.format().toString(),
                new String[]{survey.getSurveyKey()});

        // Stays null when no row has the key. Only the first row is read; KEY is the primary key,
        // so at most one row can match.
        SurveyResult result = null;
        if (cursor.moveToNext()) {
            result = SurveySerializer.answersFromDatabase(cursor);
        }

        cursor.close();
        return result;
    }
}
