package com.norvavo.android.survey.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Provides implementation for {@link android.database.sqlite.SQLiteOpenHelper} for creating and initializing
 * the database.
 */
public class SurveyDbHelper extends SQLiteOpenHelper {
    /**
     * Database version.
     */
    private static final int VERSION = 4;

    /**
     * Creates new database helper.
     *
     * @param context Context
     * @param name    Name of the database file
     */
    public SurveyDbHelper(final Context context, final String name) {
        // Raising VERSION triggers onUpgrade on existing installs, which discards all stored
        // surveys.
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(SurveyDb.Contract.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,
                          final int oldVersion,
                          final int newVersion) {
        // Every upgrade, whatever the old and new versions, drops the table and recreates it
        // empty, losing saved surveys, states and answers.
        db.execSQL(dropTable(SurveyDb.Contract.TABLE_NAME));
        onCreate(db);
    }

    /**
     * Generates a piece of SQL code to drop a table.
     *
     * @param tableName Name of the table to drop
     * @return SQL for dropping the table
     */
    public String dropTable(final String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

}
