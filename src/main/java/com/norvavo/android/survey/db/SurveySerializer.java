/*
 * Converts between the survey model and table rows. toDatabase builds the column values for a
 * write. fromDatabase and answersFromDatabase read the survey or answers column of the cursor's
 * current row as a string and parse it.
 */
package com.norvavo.android.survey.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.SurveyState;
import com.norvavo.android.survey.model.Survey;

public class SurveySerializer {
    public static Survey fromDatabase(Cursor cursor) {
        return Survey.fromString(cursor.getString(cursor.getColumnIndex(SurveyDb.Contract.SURVEY)));
    }

    public static ContentValues toDatabase(Survey survey, SurveyState state, SurveyResult surveyResult) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put(SurveyDb.Contract.KEY, survey.getSurveyKey());
        contentValues.put(SurveyDb.Contract.STATE, state.name());

        contentValues.put(SurveyDb.Contract.SURVEY, survey.toJson().toString());

        // With a null result the answers key is absent, so an insert leaves that column NULL and
        // an update leaves it unchanged.
        if (surveyResult != null) {
            contentValues.put(SurveyDb.Contract.ANSWERS, surveyResult.toJson().toString());
        }

        return contentValues;
    }

    public static SurveyResult answersFromDatabase(Cursor cursor) {
        return SurveyResult.fromString(cursor.getString(cursor.getColumnIndex(SurveyDb.Contract.ANSWERS)));
    }

}
