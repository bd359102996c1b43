/*
 * Sends stored packets and their image attachments to the server on a NetworkExecutor. flush
 * queues a packet. sendPacket serializes it, posts it, deletes it when processResponse reports it
 * handled, and then asks the DB to flush attachments. processResponse stores upload URLs from an
 * OK response on the matching attachment rows. flushAttachments later uploads attachments if WiFi
 * or the cellular preference allows, and deletes each row once its file is sent. The DB, API,
 * executor and preferences are injected in the constructor.
 */
package com.norvavo.android.protocol.packet;

import android.util.Log;

import com.norvavo.android.db.DbInterface;
import com.norvavo.android.db.PacketDb;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.network.FileUploadRequest;
import com.norvavo.android.network.Network;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.util.PreferencesStore;

import ext.javax.inject.Inject;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PacketUploader {

    static final String TAG = "APPLAUSE_UPLOADER";

    @Inject DbInterface dao;
    @Inject ApiInterface apiInterface;
    @Inject NetworkExecutor executorService;
    @Inject PreferencesStore preferencesStore;

    Network network;

    public PacketUploader() {
        network = new Network();
        // Injection runs in the constructor, so all four @Inject fields are set before flush or
        // flushAttachments can queue work on executorService.
        DaggerInjector.get().inject(this);
    }

    /**
     * Asynchronously sends the specified packet. On success, removes it from the DB.
     */
    public void flush(PacketModel packet) {
        executorService.execute(new PacketSenderRunnable(packet));
    }

    void sendPacket(PacketModel packet) {
        LibLog.log(TAG, "Sending packet " + packet.getRowId() + " for session" + packet.session.getKey());
        JSONObject json = dao.serializePacket(packet);

        // This is an identity comparison. serializePacket marks a packet with no messages by
        // returning the PacketDb.EMPTY_PACKET instance itself, and such a packet is deleted
        // without contacting the server.
        if (json == PacketDb.EMPTY_PACKET) {
            LibLog.log(TAG, "Skipping -- no messages");
            dao.deletePacket(packet.getRowId());
            return;
        }

        try {
            JSONObject packetResponse = apiInterface.messages(json.toString());
            // The packet row is kept when the response is not handled or the call throws, so it
            // stays in the DB to be sent again later.
            if (processResponse(packetResponse)) {
                dao.deletePacket(packet.getRowId());
                LibLog.log(TAG, "Sent packet " + packet.getRowId());
            }
        } catch (ApiInterface.ApiException e) {
            Log.d(TAG, "Failed packet " + packet.getRowId(), e);
        }

        // Independent of packet success, flush attachments to upload them
        dao.flushAttachments();
    }

    //<editor-fold desc="Send Attachments">
    /**
     * Asynchronously upload attachments and delete them from the set of attachments.
     * Should be called after a packet is flushed, so that the associated
     * attachments are not deleted and are uploaded.
     *
     * Warning: attachments will be closed in this method, you are only allowed to pass in fresh
     * attachment collections.
     */
    public void flushAttachments(CursorCollection<ImageAttachmentModel> attachments) {
        // The task takes ownership of the collection and closes it in its finally block, whatever
        // the outcome.
        executorService.execute(new AttachmentsSenderRunnable(attachments));
    }

    /**
     * Wraps one packet so that sendPacket runs on the executor instead of on the caller's thread.
     */
    class PacketSenderRunnable implements Runnable {

        PacketModel packet;

        public PacketSenderRunnable(PacketModel packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
            sendPacket(packet);
        }
    }

    void sendAttachments(CursorCollection<ImageAttachmentModel> attachments) {
        // Attachments are held back unless cellular upload is allowed or the device is on WiFi. On
        // this early return the collection is left for the runnable's finally block to close.
        if (!preferencesStore.uploadViaCellular() &&
            !DaggerInjector.get().getHardwareProxy().isConnectedWithWiFi()) {
            LibLog.log(TAG, "WiFi not available: not sending attachments");
            return;
        }
        // An empty batch returns before any upload notification is shown.
        if (attachments.isEmpty()) {
            attachments.close();
        	return;
        }
        Notifier notifier = DaggerInjector.get().getNotifier();
        notifier.showUploadNotification();

        // The sum of all file sizes is the denominator for notification progress. The collection
        // is walked once to total the sizes and again to upload.
        int totalSize = 0;

        for (ImageAttachmentModel attachment : attachments) {
            totalSize += attachment.getFileSize();
        }

        // One callback is shared by every file, so progress accumulates across the whole batch
        // rather than resetting per file.
        AttachmentUploadProgress progress = new AttachmentUploadProgress(totalSize);

        for (ImageAttachmentModel attachment : attachments) {
            uploadFile(attachment, progress);
        }

        // The notification is cancelled after the loop even if some uploads failed, because
        // uploadFile catches ApiException itself.
        notifier.cancelUploadNotification();
    }

    /**
     * The attachment row is deleted only after the upload call returns. An ApiException leaves the
     * row in place so the file can go out in a later batch, and the delete is logged only when at
     * least one row was removed.
     */
    void uploadFile(ImageAttachmentModel attachment, FileUploadRequest.FileUploadProgressCallback callback) {
        try {
            apiInterface.uploadFile(attachment, callback);
            boolean deleted = dao.deleteAttachment(attachment) > 0;

            if (deleted) {
                LibLog.log(TAG, "Image deleted " + attachment.getMergedPath());
            }

        } catch (ApiInterface.ApiException e) {
            LibLog.log(TAG, "Image not uploaded " + attachment.getIssueId());
        }
    }

    /**
     * Runs sendAttachments on the executor and closes the cursor-backed collection in finally, so
     * it is closed on early returns and exceptions too.
     */
    class AttachmentsSenderRunnable implements Runnable {

        private CursorCollection<ImageAttachmentModel> attachments;

        public AttachmentsSenderRunnable(CursorCollection<ImageAttachmentModel>  attachments) {
            this.attachments = attachments;
        }

        @Override
        public void run() {
        	try {
        	    sendAttachments(attachments);
        	} finally {
        	    attachments.close();
        	}
        }
    }
    //</editor-fold>

    //<editor-fold desc="Packet Response processing">
    /**
     * @returns {@code true} if the packet was handled by the server so no need to resend it later.
     */
    boolean processResponse(final JSONObject response) {
        Protocol.SC.StatusType status = retrievePacketResponseStatus(response);
        boolean handled;

        // OK and BAD_SESSION both return true, so the packet is deleted; true means "do not
        // resend".
        switch (status) {
            // Upload URLs are recorded before the method returns true. A missing upload_urls key
            // gives null, which processUploadUrlKeys ignores.
            case OK: {
                processUploadUrlKeys(response.optJSONObject("upload_urls"));
                handled = true;
                break;
            }
            case BAD_SESSION: {
                handled = true;
                break;
            }
            // INTERNAL_ERROR and every other status return false, so sendPacket keeps the packet.
            case INTERNAL_ERROR: {
                String msg = "Internal server error occurred while trying to send packet " + response;
                Log.w(TAG, msg);
                handled = false;
                break;
            }
            default: {
                String msg = "Unexpected status response from the server: " + status;
                Log.e(TAG, msg);
                handled = false;
            }
        }
        return handled;
    }

    Protocol.SC.StatusType retrievePacketResponseStatus(final JSONObject resp) {

        if (resp == null) {
            return Protocol.SC.StatusType.fromString(null);
        }
        // A response without a status key is read as INTERNAL_ERROR, so its packet is kept for
        // resending.
        String status = resp.optString("status", Protocol.SC.StatusType.INTERNAL_ERROR.name());
        return Protocol.SC.StatusType.fromString(status);
    }

    /**
     * Normalizes one issue's entry to an array. An array value is returned as is, any other value
     * is read as a string and wrapped in a one-element array, and a missing key gives an empty
     * array that sets no URLs.
     */
    JSONArray convertUploadUrls(JSONObject packetResponse, String issueId) {
        try {
            Object issueUploadUrls = packetResponse.get(issueId);

            final JSONArray array;

            if (issueUploadUrls instanceof JSONArray) {
                array = packetResponse.getJSONArray(issueId);
            } else {
                array = new JSONArray();
                array.put(packetResponse.getString(issueId));
            }

            return array;

        } catch (JSONException e) {
            // Returning empty Array in case of malformed server response
            return new JSONArray();
        }
    }

    /**
     * Pairs URLs and attachments by position, up to the shorter list. With 3 URLs and 2
     * attachments, attachments 0 and 1 get URLs 0 and 1 and the third URL is dropped. An element
     * that cannot be read leaves that attachment unchanged, and the loop goes on.
     */
    void setUploadUrlForIssue(final JSONArray array, final String issueId) {
        List<ImageAttachmentModel> attachments = dao.getAttachmentsForIssue(issueId);
        int numUploadUrls = array.length();
        int bounds = Math.min(numUploadUrls, attachments.size());
        for (int i = 0; i < bounds; i++) {
            ImageAttachmentModel attachment = attachments.get(i);
            try {
                String uploadUrl = array.getString(i);
                attachment.setUploadUrl(uploadUrl);
                // Persists the URL for this attachment row at once rather than after the loop.
                dao.setAttachmentUploadUrlForId(attachment);
            } catch (JSONException ex) {
                continue;
            }
        }
    }

    /**
     * Processes the upload_urls key of the server response
     *
     * @param json a packet response json object
     */
    void processUploadUrlKeys(final JSONObject json) {
        // No upload_urls object means there is nothing to record.
        if (json == null) {
            return;
        }

        Iterator keys = json.keys();
        while (keys.hasNext()) {
            // Each key is an issue id, and its value holds the upload URLs for that issue's
            // attachments in order.
            String issueId = keys.next().toString();
            JSONArray array = convertUploadUrls(json, issueId);
            setUploadUrlForIssue(array, issueId);
            LibLog.log(TAG, "Uploaded attachments for message " + issueId);
        }

    }
    //</editor-fold>
}
