/*
 * Stores, lists and removes queued requests in the requests table. It maps RequestKind to the
 * integer codes 0 to 2 on insert and maps them back on read. Each method opens the database, does
 * one operation and closes it again, so calls never share a connection.
 */
package de.peltezo.lib.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.peltezo.lib.model.LocalRequest;

import java.util.ArrayList;
import java.util.List;

public class LocalRequestDaoImpl implements LocalRequestDao {

	private final DatabaseHelper databaseHelper;

	public LocalRequestDaoImpl(DatabaseHelper databaseHelper) {
		this.databaseHelper = databaseHelper;
	}

	@Override
	public List<LocalRequest> getAllRequests() {
		List<LocalRequest> requests = new ArrayList<LocalRequest>();

		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// This column order fixes the indexes readRequest uses: 0 is id, 1 is kind, 2 is
		// postParams and 3 is timestamp.
		Cursor cursor = db.query("requests", new String[]{"_id", "kind", "postParams", "timestamp"},
				null, null, null, null, null);

		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			LocalRequest request = readRequest(cursor);
			requests.add(request);
		}
		cursor.close();
		db.close();

		return requests;
	}

	@Override
	public long insertRequest(LocalRequest request) {

		ContentValues values;

		// MEASUREPOINT has no case here and keeps the default 0, which readRequest maps back to
		// MEASUREPOINT.
		int kind = 0;
		switch (request.getKind()) {
		case OPTOUT:
			kind = 1;
			break;
		case OPTIN:
			kind = 2;
			break;
		}
		long timestamp = request.getTimestamp();
		// Zero is treated as unset and replaced with the insert time. This happens, for example,
		// for a request whose conversion failed before its timestamp was set.
		if (timestamp == 0) {
			timestamp = System.currentTimeMillis();
		}

		values = new ContentValues();
		values.put("timestamp", timestamp);
		values.put("kind", kind);
		values.put("postParams", request.getPostParams());

		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.insert("requests", null, values);
		db.close();

		return 0;
	}

	@Override
	public void deleteRequest(long id) {

		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete("requests", "_id = " + id, null);
		db.close();
	}

	private LocalRequest readRequest(Cursor cursor) {
		LocalRequest request = new LocalRequest();

		request.setRequestId(cursor.getLong(0));

		// check kind
		LocalRequest.RequestKind kind = null;
		// An unknown code leaves the kind null.
		switch (cursor.getInt(1)) {
		case 0:
			kind = LocalRequest.RequestKind.MEASUREPOINT;
			break;
		case 1:
			kind = LocalRequest.RequestKind.OPTOUT;
			break;
		case 2:
			kind = LocalRequest.RequestKind.OPTIN;
			break;
		}

		request.setTimestamp(cursor.getLong(3));
		request.setKind(kind);
		request.setPostParams(cursor.getString(2));

		return request;
	}
}
