/*
 * Dao stores everything the library records in one SQLite database and reads it back as upload
 * packets. startNewSession inserts a SESSIONS row and remembers its rowid in sessionId, then
 * queues a PACKETS row whose rowid becomes currentPacketId. Each put queues an insert on the
 * shared DatabaseExecutor that stamps currentPacketId into the new row, then adds the model's
 * weight toward the next upload trigger. flushPackets and flushAttachments also run their work on
 * that executor, and serializePacket gathers a packet's logs, conditions and issues into one JSON
 * request. sessionId and currentPacketId are shared by all these paths, so the order in which
 * tasks are queued decides which session and packet a row joins.
 */
package com.norvavo.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.Applause;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ConditionModel;
import com.norvavo.android.model.CrashModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer;
import com.norvavo.android.serializers.net.BugNetworkSerializer;
import com.norvavo.android.serializers.net.ConditionNetworkSerializer;
import com.norvavo.android.serializers.net.CrashNetworkSerializer;
import com.norvavo.android.serializers.net.FeedbackNetworkSerializer;
import com.norvavo.android.serializers.net.LogNetworkSerializer;
import com.norvavo.android.session.TestCycle;
import com.norvavo.android.util.Strings;
import com.norvavo.android.variant.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dao implements DbInterface {
    /**
     * Stays -1 until the first queued startNewPacket task runs, so a row inserted before that
     * carries packet_id -1; every put* method writes this value into packet_id except
     * putAttachment and putSession.
     */
    long currentPacketId = -1;
    /**
     * Starts at construction time, so the first one-minute gap in triggerUploadIfNeeded is
     * measured from when this Dao was built.
     */
    long lastPostTime = System.currentTimeMillis();
    /**
     * Sum of getWeight() for models put since the last trigger; reset to 0 each time an upload is
     * triggered.
     */
    long storedItemsWeight = 0;
    /**
     * Rowid of the SESSIONS row made by startNewSession; it is the WHERE argument of every session
     * update here and is 0 until that method runs.
     */
    long sessionId;
    DbHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;
    DatabaseExecutor databaseExecutor;
    Configuration configuration;

    /**
     * Opening the writable database here runs DbHelper's create or upgrade at once, and
     * DaggerInjector must already be able to supply the executor and configuration.
     */
    public Dao(Context context, String databaseName) {
        this.dbHelper = new DbHelper(context, databaseName);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        databaseExecutor = DaggerInjector.get().getDatabaseExecutor();
        configuration = DaggerInjector.get().getConfiguration();
    }

    /**
     * The test cycle id -1 means "no cycle", which serializePacket leaves out. putSession runs
     * synchronously, so sessionId is already set when the queued packet insert reads it.
     */
    @Override
    public void startNewSession(String sessionKey, String initialCondition) {
        SessionModel sessionModel = new SessionModel();
        sessionModel.setKey(sessionKey);
        sessionModel.setInitialCondition(initialCondition);
        sessionModel.setTestCycleId(-1L);

        sessionModel.setLoginRequest(LoginRequest.getInstance(initialCondition).toJson());
        sessionId = putSession(sessionModel);
        startNewPacket();
    }

    /**
     * Returns the number of rows changed, 1 when the current session row exists and 0 when
     * sessionId matches no row.
     */
    @Override
    public long updateCurrentSessionKey(String key) {
        ContentValues values = new ContentValues();
        values.put("session_key", key);

        return sqLiteDatabase.update(
                "SESSIONS",
                values,
                "session_id=?",
                new String[]{ Long.toString(sessionId)}
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    public CursorCollection<SessionModel> getLocalSessions() {
        return SessionDb.queryForLocalSessions(sqLiteDatabase);
    }

    @Override
    public void updateLocalSession(SessionModel session) {
        SessionDb.updateLocalSession(sqLiteDatabase, session);
    }

    /**
     * Deletes every row with this packet id from PACKETS, LOGS, ISSUES and CONDITIONS and returns
     * the sum; for example, one packet row, 3 logs, 1 issue and 2 conditions give 7.
     */
    @Override
    public long deletePacket(long packetId) {
        int deleted = 0;
        String[] argument = new String[]{ Long.toString(packetId) };

        deleted += sqLiteDatabase.delete(
                "PACKETS",
                "packet_id = ?",
                argument);

        deleted += sqLiteDatabase.delete(
                "LOGS",
                "packet_id = ?",
                argument
        );

        deleted += sqLiteDatabase.delete(
                IssueDb.Contract.TABLE_NAME,
                IssueDb.Contract.PACKET_ID + " = ?",
                argument
        );

        deleted += sqLiteDatabase.delete(
                ConditionDb.Contract.TABLE_NAME,
                ConditionDb.Contract.PACKET_ID + " = ?",
                argument
        );

        return deleted;
    }

    int cleanUpSessions() {
        return SessionDb.removeAloneSessions(sqLiteDatabase);
    }

    /**
     * Builds a request with the session key, an optional test cycle id, the packet id and a
     * messages array. packet.session must be set, since its key and cycle id are read first.
     */
    @Override
    public JSONObject serializePacket(PacketModel packet) {
        JSONObject packetRequest = new JSONObject();
        JsonUtils.safePut(packetRequest, "session_key", packet.session.getKey());

        // A cycle id of -1 (set at session start) or 0 is not sent.
        if (packet.session.getTestCycleId() > 0L) {
            JsonUtils.safePut(packetRequest, "ut_test_cycle_id", packet.session.getTestCycleId());
        }

        JsonUtils.safePut(packetRequest, "packet_id", packet.getRowId());
        JSONArray messagesRequest = new JSONArray();
        // The array is attached before it is filled; org.json keeps the reference, so messages
        // added below appear in the request.
        JsonUtils.safePut(packetRequest, "messages", messagesRequest);
        List<BaseMessage> messages = getMessages(packet.getRowId());

        // A packet with no logs, conditions or issues yields PacketDb.EMPTY_PACKET instead of a
        // request with an empty messages array.
        if (messages.isEmpty()) {
            return PacketDb.EMPTY_PACKET;
        }

        for (BaseMessage message : messages) {
            messagesRequest.put(message.toJson());
        }

        return packetRequest;
    }

    @Override
    public SessionModel getCurrentSession() {
        return SessionDb.queryForSession(sqLiteDatabase, sessionId);
    }

    @Override
    public TestCycle getCurrentTestCycle() {
        // Built from the current session row, so a cycle never set here comes back with id -1 from
        // startNewSession.
        SessionModel session = getCurrentSession();

        return new TestCycle(session.getTestCycleId(), session.getTestCycleName());
    }

    @Override
    public long updateTestCycle(TestCycle testCycle) {
        ContentValues values = new ContentValues();

        values.put("test_cycle_id", testCycle.getId());
        values.put("test_cycle_name", testCycle.getName());

        // Sets the test cycle on the current session row only.
        return sqLiteDatabase.update(
                "SESSIONS",
                values,
                "session_id=?",
                new String[]{ Long.toString(sessionId)}
        );
    }

    /**
     * Writes only upload_url for the attachment's rowid; once it is non-null the row is picked up
     * by queryForAttachmentsToUpload.
     */
    @Override
    public long setAttachmentUploadUrlForId(ImageAttachmentModel attachmentModel) {
        ContentValues values = new ContentValues();
        values.put(ImageAttachmentDb.Contract.UPLOAD_URL, attachmentModel.getUploadUrl());

        return sqLiteDatabase.update(
                ImageAttachmentDb.Contract.TABLE_NAME,
                values,
                ImageAttachmentDb.Contract.ID + "=?",
                new String[]{ Long.toString(attachmentModel.getRowId()) }
        );
    }

    /**
     * Once merged_path is non-null the row no longer matches queryForAttachmentsToMerge, so each
     * attachment is merged at most once through that query.
     */
    long updateAttachmentMergePath(ImageAttachmentModel attachmentModel) {
        ContentValues values = new ContentValues();
        values.put(ImageAttachmentDb.Contract.MERGED_PATH, attachmentModel.getMergedPath());

        return sqLiteDatabase.update(
                ImageAttachmentDb.Contract.TABLE_NAME,
                values,
                ImageAttachmentDb.Contract.ID + "=?",
                new String[]{ Long.toString(attachmentModel.getRowId()) }
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ImageAttachmentModel> getAttachmentsForIssue(String issueId) {
        return ImageAttachmentDb.queryForIssue(sqLiteDatabase, issueId);
    }

    /**
     * The files are deleted even when no row matched the rowid; the return value is the number of
     * rows removed.
     */
    @Override
    public long deleteAttachment(ImageAttachmentModel attachment) {
        String id = Long.toString(attachment.getRowId());

        int deleted = sqLiteDatabase.delete(
                ImageAttachmentDb.Contract.TABLE_NAME,
                ImageAttachmentDb.Contract.ID + "=?", new String[]{ id });

        attachment.deleteFiles();

        return deleted;
     }

    @SuppressWarnings("unchecked")
    CursorCollection<PacketModel> getPacketsFromNonIssueSession() {
        return PacketDb.queryForNotIssuedSessions(sqLiteDatabase, sessionId);
    }

    /**
     * Called after each bug, crash or feedback insert so the current session is flagged as having
     * an issue.
     */
    void setSessionThatHasIssue() {
        ContentValues values = new ContentValues();

        values.put("has_issue", true);

        sqLiteDatabase.update(
                "SESSIONS",
                values,
                "session_id=?",
                new String[]{ Long.toString(sessionId)}
        );
    }

    /**
     * Returns at once; the insert runs later on the executor. Types without a case, such as
     * PACKET, insert nothing but still add weight in triggerUploadIfNeeded, which runs after the
     * insert.
     */
    @Override
    public void put(final BaseModel model) {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                switch (model.getModelType()) {
                    case BUG:
                        putBug((BugModel)model);
                        break;
                    case CONDITION:
                        putCondition((ConditionModel)model);
                        break;
                    case CRASH:
                        putCrash((CrashModel)model);
                        break;
                    case FEEDBACK:
                        putFeedback((FeedbackModel)model);
                        break;
                    case ATTACHMENT:
                        putAttachment((ImageAttachmentModel)model);
                        break;
                    case LOG:
                        putLog((LogModel)model);
                        break;
                    case SESSION:
                        putSession((SessionModel) model);
                        break;
                    default:
                        break;
                }

                triggerUploadIfNeeded(model);
            }
        });
    }

    /**
     * The new packet's task is queued ahead of the flush task, so currentPacketId already names
     * the fresh packet when getPacketsToSend reads it, and later puts land in that packet.
     */
    @Override
    public void flushPackets() {
        startNewPacket();

        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CursorCollection<PacketModel> packetsToSend = getPacketsToSend();

                for (PacketModel packetModel : packetsToSend) {
                    DaggerInjector.get().getPacketUploader().flush(packetModel);
                }

                // Closed after every packet has been handed to the uploader, since the collection
                // reads from an open cursor.
                packetsToSend.close();
            }
        });
    }

    /**
     * Merging runs first so that deleted rows and newly merged images are settled before the
     * upload query runs; each query returns at most 50 rows (QUERY_LIMIT).
     */
    @Override
    public void flushAttachments() {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CursorCollection<ImageAttachmentModel> attachments = getAttachmentsToMerge();

                for (ImageAttachmentModel attachmentModel : attachments) {
                    mergeAttachment(attachmentModel);
                }

                attachments.close();

                attachments = getAttachmentsToUpload();
                DaggerInjector.get().getPacketUploader().flushAttachments(attachments);
            }
        });
    }

    /**
     * sessionId is read when the task runs, not when it is queued. SQLiteDatabase.insert returns
     * -1 on failure, and that value would then be stamped on later rows.
     */
    void startNewPacket() {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseSerializer serializer =
                        DatabaseSerializer.Factory.getSerializer(BaseModel.Type.PACKET);

                PacketModel packet = new PacketModel();
                packet.session = new SessionModel();
                packet.session.setRowId(sessionId);

                ContentValues values = serializer.toDatabase(packet);
                currentPacketId = sqLiteDatabase.insert("PACKETS", null, values);
            }
        });
    }

    /**
     * Merges an {@link com.norvavo.android.model.ImageAttachmentModel} and updates merged path in db.
     * @param attachmentModel attachment to be merged
     * @return if attachment was successfully merged. False means that no merging was done because
     *         screenshot was missing and attachment was deleted.
     */
    boolean mergeAttachment(ImageAttachmentModel attachmentModel) {
        // An attachment without a screenshot cannot be merged, so its row and files are removed
        // and false is returned.
        if (attachmentModel.getScreenshotPath() == null) {
            deleteAttachment(attachmentModel);
            return false;
        }

        // Already merged attachments return true without merging again.
        if (attachmentModel.getMergedPath() == null) {
            File merge = attachmentModel.merge();
            // The path is set on the model first because updateAttachmentMergePath reads it from
            // the model.
            attachmentModel.setMergedPath(merge.getAbsolutePath());
            updateAttachmentMergePath(attachmentModel);
        }

        return true;
    }

    CursorCollection<PacketModel> getPacketsToSend() {
        // QA mode and other modes select packets with different queries; both get currentPacketId.
        if (configuration.mode == Applause.Mode.QA) {
            return PacketDb.queryForSessionsToSend(sqLiteDatabase, currentPacketId);
        }

        return PacketDb.queryForPacketsFromIssuedSession(sqLiteDatabase, currentPacketId);
    }

    CursorCollection<ImageAttachmentModel> getAttachmentsToUpload() {
        return ImageAttachmentDb.queryForAttachmentsToUpload(sqLiteDatabase);

    }

    CursorCollection<ImageAttachmentModel> getAttachmentsToMerge() {
        return ImageAttachmentDb.queryForAttachmentsToMerge(sqLiteDatabase);
    }

    /**
     * Returns the ISSUES rowid. Attachments get the bug's issue id so queryForIssue finds them;
     * they are inserted directly, not through put, so they add no weight and trigger no upload.
     */
    long putBug(BugModel bugModel) {
        DatabaseSerializer serializer =
                DatabaseSerializer.Factory.getSerializer(BaseModel.Type.BUG);

        ContentValues values = serializer.toDatabase(bugModel);
        values.put("packet_id", currentPacketId);

        long inserted = sqLiteDatabase.insert(IssueDb.Contract.TABLE_NAME, null, values);

        for (ImageAttachmentModel imageAttachmentModel : bugModel.getAttachments()) {
            imageAttachmentModel.setIssueId(bugModel.getIssueId());
            putAttachment(imageAttachmentModel);
        }

        setSessionThatHasIssue();

        return inserted;
    }

    /**
     * No attachments are stored for a crash; the row joins the current packet and flags the
     * session like bugs and feedback.
     */
    long putCrash(CrashModel crashModel) {
        DatabaseSerializer serializer =
                DatabaseSerializer.Factory.getSerializer(BaseModel.Type.CRASH);

        ContentValues values = serializer.toDatabase(crashModel);
        values.put("packet_id", currentPacketId);
        // Crashes get a random issue id
        values.put(IssueDb.Contract.ISSUE_ID, Strings.randomString());

        long inserted = sqLiteDatabase.insert(IssueDb.Contract.TABLE_NAME, null, values);

        setSessionThatHasIssue();

        return inserted;
    }

    /**
     * Same steps as putBug: issue row, attachments tagged with the feedback's issue id, then the
     * session flag.
     */
    long putFeedback(FeedbackModel feedbackModel) {
        DatabaseSerializer serializer =
                DatabaseSerializer.Factory.getSerializer(BaseModel.Type.FEEDBACK);

        ContentValues values = serializer.toDatabase(feedbackModel);
        values.put("packet_id", currentPacketId);

        long inserted = sqLiteDatabase.insert(IssueDb.Contract.TABLE_NAME, null, values);

        for (ImageAttachmentModel imageAttachmentModel : feedbackModel.getAttachments()) {
            imageAttachmentModel.setIssueId(feedbackModel.getIssueId());
            putAttachment(imageAttachmentModel);
        }

        setSessionThatHasIssue();

        return inserted;
    }

    /**
     * Conditions do not flag the session as having an issue.
     */
    long putCondition(ConditionModel conditionModel) {
        DatabaseSerializer serializer =
                DatabaseSerializer.Factory.getSerializer(BaseModel.Type.CONDITION);

        ContentValues values = serializer.toDatabase(conditionModel);
        values.put("packet_id", currentPacketId);

        return sqLiteDatabase.insert(ConditionDb.Contract.TABLE_NAME, null, values);
    }

    long putLog(LogModel logModel) {
        DatabaseSerializer serializer =
                DatabaseSerializer.Factory.getSerializer(BaseModel.Type.LOG);

        ContentValues values = serializer.toDatabase(logModel);
        values.put("packet_id", currentPacketId);

        return sqLiteDatabase.insert("LOGS", null, values);
    }

    /**
     * No packet_id is written; an attachment is linked to its issue only through the issue id set
     * by the caller.
     */
    long putAttachment(ImageAttachmentModel attachmentModel) {
        DatabaseSerializer serializer =
                DatabaseSerializer.Factory.getSerializer(BaseModel.Type.ATTACHMENT);
        ContentValues values = serializer.toDatabase(attachmentModel);

        return sqLiteDatabase.insert(ImageAttachmentDb.Contract.TABLE_NAME, null, values);
    }

    /**
     * Returns the new rowid, which startNewSession keeps as sessionId.
     */
    long putSession(SessionModel sessionModel) {
        DatabaseSerializer serializer = DatabaseSerializer.Factory.getSerializer(BaseModel.Type.SESSION);

        ContentValues values = serializer.toDatabase(sessionModel);
        return sqLiteDatabase.insert("SESSIONS", null, values);
    }

    /**
     * Messages are added in a fixed order: logs, conditions, crashes, feedback, bugs; the JSON
     * messages array keeps that order. Each getter runs its own query for the packet.
     */
    List<BaseMessage> getMessages(long packetId) {
        List<BaseMessage> result = new ArrayList<>();

        for (LogModel logModel : getLogs(packetId)) {
            result.add(LogNetworkSerializer.toNetwork(logModel));
        }

        for (ConditionModel conditionModel : getConditions(packetId)) {
            result.add(ConditionNetworkSerializer.toNetwork(conditionModel));
        }

        for (CrashModel crashModel : getCrashes(packetId)) {
            result.add(CrashNetworkSerializer.toNetwork(crashModel));
        }

        for (FeedbackModel feedbackModel : getFeedbacks(packetId)) {
            result.add(FeedbackNetworkSerializer.toNetwork(feedbackModel));
        }

        for (BugModel bugModel : getBugs(packetId)) {
            result.add(BugNetworkSerializer.toNetwork(bugModel));
        }

        return result;
    }

    List<ConditionModel> getConditions(long packetId) {
        return ConditionDb.queryForPacket(sqLiteDatabase, packetId);
    }

    /**
     * Crashes, feedback and bugs share the ISSUES table; IssueDb.query filters by packet id and
     * type name, so each getter sees only its own type.
     */
    List<CrashModel> getCrashes(long packetId) {
        return IssueDb.query(sqLiteDatabase, packetId, BaseModel.Type.CRASH);
    }

    List<LogModel> getLogs(long packetId) {
        return LogDb.queryForPacket(sqLiteDatabase, packetId);
    }

    List<FeedbackModel> getFeedbacks(long packetId) {
        return IssueDb.query(sqLiteDatabase, packetId, BaseModel.Type.FEEDBACK);
    }

    List<BugModel> getBugs(long packetId) {
        return IssueDb.query(sqLiteDatabase, packetId, BaseModel.Type.BUG);
    }

    /**
     * The weight is added before the check, so the item that crosses the limit counts. Example:
     * lastPostTime 1,000,000 and now 1,061,000 give a gap of 61,000 ms, at least 60,000, so the
     * trigger fires whatever the weight. On a trigger, the clock and the weight are reset and the
     * session is switched to online mode; no packet is flushed here.
     */
    void triggerUploadIfNeeded(BaseModel model) {
        long now = System.currentTimeMillis();
        boolean minuteGap = (now - lastPostTime) >= 60000;

        storedItemsWeight += model.getWeight();

        if (minuteGap || storedItemsWeight >= Constants.PACKET_MAX_WEIGHT) {
            LibLog.log("Packet ready to upload");
            lastPostTime = now;

            DaggerInjector.get().getSession().switchToOnlineMode();

            storedItemsWeight = 0;
        }
    }
}
