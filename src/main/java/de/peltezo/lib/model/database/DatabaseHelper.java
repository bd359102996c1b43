/*
 * Opens the library's SQLite database at schema version 1 and creates its one table, requests,
 * which queues unsent requests; kind holds an integer code and postParams the JSON payload.
 */
package de.peltezo.lib.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static DatabaseHelper create(Context context) {
		return new DatabaseHelper(context);
	}

	private DatabaseHelper(Context context) {
		super(context, "peltezo_survey_lib.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE requests ("
				+ "_id integer primary key autoincrement, "
				+ "kind integer not null, "
				+ "timestamp integer not null, "
				+ "postParams text not null"
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
