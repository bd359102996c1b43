/*
 * Reads image attachment rows from the IMAGES table, either for one issue as a list or in batches
 * of at most 50 for the merge and upload steps. SQLite's implicit rowid is selected ahead of all
 * columns, so the attachment serializer can read the row id that later updates and deletes key on.
 * queryForIssue reads the cursor into a list and closes it, while the two batch queries wrap the
 * open cursor in a CursorCollection that the caller iterates and closes.
 */
package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer;

import ext.com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

public class ImageAttachmentDb {
    /**
     * Caps each merge or upload batch; rows beyond 50 wait for a later flush.
     */
    static final int QUERY_LIMIT = 50;

    public interface Contract {
        String TABLE_NAME = "IMAGES";
        /**
         * rowid is SQLite's implicit row key, not declared in CREATE_TABLE, and "SELECT *" does
         * not return it, so every query here names it explicitly.
         */
        String ID = "rowid";
        String ISSUE_ID = "issue_id";
        String ISSUE_TYPE = "type";
        String SCREENSHOT_PATH = "screenshot_path";
        String OVERLAY_PATH = "overlay_path";
        String MERGED_PATH = "merged_path";
        String UPLOAD_URL = "upload_url";

        String CREATE_TABLE = String.format(
                "CREATE TABLE %s (" +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT, " +
                        "%s TEXT)",

                TABLE_NAME,

                ISSUE_ID,
                SCREENSHOT_PATH,
                OVERLAY_PATH,
                MERGED_PATH,
                UPLOAD_URL,
                ISSUE_TYPE);

        /**
         * QUERY_LIMIT is formatted in, giving "LIMIT 50".
         */
        String QUERY_ALL = String.format("SELECT " + ID + ", * FROM " + TABLE_NAME + " LIMIT %d;", QUERY_LIMIT);
    }

    /**
     * issueId is bound as a query argument; an issue with no attachments returns an empty list.
     */
    public static List<ImageAttachmentModel> queryForIssue(SQLiteDatabase db, String issueId) {
        Phrase query = Phrase.from(
                "SELECT " +
                        "   {id}, " +
                        "   * " +
                        "FROM " +
                        "   {images} " +
                        "WHERE " +
                        "   {issue_id} = ?");

        query.put("id", ImageAttachmentDb.Contract.ID);
        query.put("images", ImageAttachmentDb.Contract.TABLE_NAME);
        query.put("issue_id", ImageAttachmentDb.Contract.ISSUE_ID);

        Cursor cursor = db.rawQuery(
                query.format().toString(),
                new String[] { issueId }
        );

        return cursorToList(cursor);
    }

    /**
     * Rows with an upload_url set are ready to upload; the limit is bound as the string "50",
     * which SQLite accepts for LIMIT.
     */
    public static CursorCollection<ImageAttachmentModel> queryForAttachmentsToUpload(SQLiteDatabase db) {
        Phrase query = Phrase.from(
                "SELECT " +
                        "   {id}, " +
                        "   * " +
                        "FROM " +
                        "   {images} " +
                        "WHERE " +
                        "   {upload_url} IS NOT NULL " +
                        "LIMIT ?");

        query.put("id", Contract.ID);
        query.put("images", Contract.TABLE_NAME);
        query.put("upload_url", Contract.UPLOAD_URL);

        Cursor cursor = db.rawQuery(query.format().toString(), new String[]{ String.valueOf(QUERY_LIMIT) });

        return new CursorCollection<>(cursor, BaseModel.Type.ATTACHMENT);
    }

    /**
     * Reads every row into a model and closes the cursor, so callers get a list that needs no
     * closing.
     */
    static List<ImageAttachmentModel> cursorToList(Cursor cursor) {
        List<ImageAttachmentModel> list = new ArrayList<>();
        DatabaseSerializer serializer =
                DatabaseSerializer.Factory.getSerializer(BaseModel.Type.ATTACHMENT);

        while(cursor.moveToNext()) {
            list.add((ImageAttachmentModel) serializer.fromDatabase(cursor));
        }

        cursor.close();

        return list;
    }

    /**
     * Rows with no merged_path still need merging; Dao.mergeAttachment either fills that column or
     * deletes the row, so repeated batches move through the backlog.
     */
    public static CursorCollection<ImageAttachmentModel> queryForAttachmentsToMerge(SQLiteDatabase db) {
        Phrase query = Phrase.from(
                "SELECT " +
                        "   {id}, " +
                        "   * " +
                        "FROM " +
                        "   {images} " +
                        "WHERE " +
                        "   {merged_path} IS NULL " +
                        "LIMIT ?");

        query.put("id", Contract.ID);
        query.put("images", Contract.TABLE_NAME);
        query.put("merged_path", Contract.MERGED_PATH);

        Cursor cursor = db.rawQuery(query.format().toString(), new String[]{ String.valueOf(QUERY_LIMIT) });

        return new CursorCollection<>(cursor, BaseModel.Type.ATTACHMENT);
    }
}
