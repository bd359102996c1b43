/*
 * Stores surveys as rows of one SQLite table through a writable database opened in the constructor
 * and kept for the object's lifetime. Writes either turn a survey, its state and optional answers
 * into column values with SurveySerializer or set the state column alone. Reads pass the same
 * handle to SurveyDb's static query methods.
 */
package com.norvavo.android.survey.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.SurveyState;
import com.norvavo.android.survey.model.Survey;

import java.util.List;

/**
 * Implementation of {@link com.norvavo.android.survey.db.SurveyDao}
 */
public class SurveyDaoImpl implements SurveyDao {
    private SurveyDbHelper dbHelper;
    /**
     * Shared by every method below and opened once, so each call uses the same handle.
     */
    SQLiteDatabase sqLiteDatabase;

    public SurveyDaoImpl(Context context) {
        dbHelper = new SurveyDbHelper(context, "survey.db");
        // Opening a writable database runs SurveyDbHelper's onCreate on first use, or its
        // onUpgrade when the stored version differs, so the table exists before any method runs.
        sqLiteDatabase = dbHelper.getWritableDatabase();
    }

    @Override
    public void insertOrUpdate(Survey survey, SurveyState state, SurveyResult result) {
        final ContentValues contentValues = SurveySerializer.toDatabase(survey, state, result);

        try {
            // The key column is the primary key, so inserting an existing key throws a constraint
            // exception, which is a SQLiteException. The catch then updates the row with that key.
            // When result is null the answers column is left out of the values, so the update
            // keeps any answers already stored.
            sqLiteDatabase.insertOrThrow(SurveyDb.Contract.TABLE_NAME, null, contentValues);
        } catch (SQLiteException e) {
            sqLiteDatabase.update(SurveyDb.Contract.TABLE_NAME, contentValues,
                    SurveyDb.Contract.KEY + "=?", new String[]{survey.getSurveyKey()});
        }
    }

    @Override
    public void insert(Survey survey, SurveyState state) {
        final ContentValues contentValues = SurveySerializer.toDatabase(survey, state, null);
        // CONFLICT_IGNORE leaves an existing row with the same key untouched, so this never
        // overwrites a stored state or answers.
        sqLiteDatabase.insertWithOnConflict(SurveyDb.Contract.TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);

    }

    @Override
    public void updateState(Survey survey, SurveyState state) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(SurveyDb.Contract.STATE, state.name());

        // A key with no row matches nothing, and the update changes zero rows without an error.
        sqLiteDatabase.update(SurveyDb.Contract.TABLE_NAME, contentValues, SurveyDb.Contract.KEY + "=?",
                new String[]{survey.getSurveyKey()});
    }

    @Override
    public List<Survey> findByState(SurveyState state) {
        return SurveyDb.queryByState(sqLiteDatabase, state);
    }

    @Override
    public SurveyResult getAnswerForSurvey(Survey survey) {
        return SurveyDb.getResults(sqLiteDatabase, survey);
    }
}
