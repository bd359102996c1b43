/*
 * Creates the six tables from each class's Contract and, on any version change, drops them all and
 * recreates them, so stored rows are lost on upgrade.
 */
package com.norvavo.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context, String name) {
        // Schema version 6 with the default cursor factory; raising the number runs onUpgrade.
        super(context, name, null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LogDb.Contract.CREATE_TABLE);
        db.execSQL(SessionDb.Contract.CREATE_TABLE);
        db.execSQL(IssueDb.Contract.CREATE_TABLE);
        db.execSQL(ImageAttachmentDb.Contract.CREATE_TABLE);
        db.execSQL(ConditionDb.Contract.CREATE_TABLE);
        db.execSQL(PacketDb.Contract.CREATE_TABLE);
    }

    /**
     * oldVersion and newVersion are ignored; every upgrade path wipes all data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(dropTable("LOGS"));
        db.execSQL(dropTable("SESSIONS"));
        db.execSQL(dropTable(IssueDb.Contract.TABLE_NAME));
        db.execSQL(dropTable(ImageAttachmentDb.Contract.TABLE_NAME));
        db.execSQL(dropTable(ConditionDb.Contract.TABLE_NAME));
        db.execSQL(dropTable("PACKETS"));
        onCreate(db);
    }

    public String dropTable(String table) {
        return "DROP TABLE IF EXISTS " + table;
    }
}
