/*
 * Defines the storage calls the rest of the library uses: session start and updates, test cycle
 * reads and writes, queued inserts through put, attachment lookup and deletion, packet
 * serialization and deletion, and the two flush calls that queue upload work. Dao is the
 * implementation shown here.
 */
package com.norvavo.android.db;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.session.TestCycle;

import java.util.List;

import org.json.JSONObject;

public interface DbInterface {
    void startNewSession(String sessionKey, String initialCondition);
    long updateCurrentSessionKey(String key);
    CursorCollection<SessionModel> getLocalSessions();
    void updateLocalSession(SessionModel session);
    JSONObject serializePacket(PacketModel packetModel);
    SessionModel getCurrentSession();
    TestCycle getCurrentTestCycle();
    long updateTestCycle(TestCycle newTestCycle);
    /**
     * Despite the parameter name, the whole model is passed; its rowid and upload URL are used.
     */
    long setAttachmentUploadUrlForId(ImageAttachmentModel id);
    void put(BaseModel baseModel);
    List<ImageAttachmentModel> getAttachmentsForIssue(String issueId);
    long deleteAttachment(ImageAttachmentModel attachmentModel);
    void flushPackets();
    void flushAttachments();
    long deletePacket(long id);
}
