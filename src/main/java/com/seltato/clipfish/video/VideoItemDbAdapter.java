package com.seltato.clipfish.video;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltato.clipfish.api.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite access to one {@link VideoItemTable}: the stored video ids, newest first. Only the ids are
 * kept; the videos themselves are fetched from the server again.
 */
public class VideoItemDbAdapter {

    private static final String DATABASE_NAME = "videoitems.db";
    /**
     * Raising this drops every table, and all stored ids with it.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Column names come from the enum constants' names, so renaming a constant renames the column.
     */
    private static final String VIDEO_ID = VideoItem.VideoItemColumns.VIDEO_ID.name();
    private static final String DATE_MODIFIED = VideoItem.VideoItemColumns.DATE_MODIFIED.name();

    private final Context context;
    private final VideoItemTable table;
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase database;

    public VideoItemDbAdapter(Context context, VideoItemTable table) {
        this.context = context;
        this.table = table;
    }

    /**
     * Must run before any other method, since they all use the database set here.
     */
    public VideoItemDbAdapter open() {
        databaseHelper = new DatabaseHelper(context);
        database = databaseHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    /**
     * Stores the video, or moves it to the front if it is stored already.
     */
    public void addVideoItem(VideoItem videoItem) {
        ContentValues values = new ContentValues();
        values.put(VIDEO_ID, videoItem.getId());
        values.put(DATE_MODIFIED, System.currentTimeMillis());
        // VIDEO_ID is the primary key, so an already stored video is replaced by a row with a
        // fresh timestamp.
        database.insertWithOnConflict(table.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<String> getVideoItemIds() {
        List<String> ids = new ArrayList<>();
        Cursor cursor = database.query(table.getTableName(), new String[]{VIDEO_ID}, null, null, null, null,
                DATE_MODIFIED + " DESC");
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public void deleteVideoItem(int videoId) {
        // The id is bound as text. The column's integer affinity turns it into a number, so the
        // row still matches.
        database.delete(table.getTableName(), VIDEO_ID + " = ?", new String[]{String.valueOf(videoId)});
    }

    public void clearTable() {
        database.delete(table.getTableName(), null, null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // One table per constant. This runs only on a new database, so a new constant needs a
            // higher version to get its table.
            for (VideoItemTable table : VideoItemTable.values()) {
                db.execSQL("CREATE TABLE " + table.getTableName() + " (" + VIDEO_ID + " INTEGER PRIMARY KEY, "
                        + DATE_MODIFIED + " INTEGER NOT NULL)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (VideoItemTable table : VideoItemTable.values()) {
                // Drops the stored ids rather than moving them over.
                db.execSQL("DROP TABLE IF EXISTS " + table.getTableName());
            }
            onCreate(db);
        }
    }
}
