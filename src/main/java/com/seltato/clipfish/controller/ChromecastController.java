/*
 * Connects an activity to the Google Cast session manager and moves video playback between the
 * phone and a Cast receiver. A VideoItem is flattened into a string map under the "video" key of
 * the load request's custom data. parseVideoItem reads that same object back, both to report what
 * the receiver plays and to resume locally when a session ends. The cached castSession is
 * refreshed by onResume and isConnected and cleared by onPause, so loadVideo and
 * getCurrentVideoItem only work between those calls. onSessionEnding stores the item and position
 * that onSessionEnded then hands to the local player.
 */
package com.seltato.clipfish.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;
import com.seltato.clipfish.api.enums.ContentForm;
import com.seltato.clipfish.api.model.SupportGeoblocking;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.ui.ExoPlayerActivity;
import com.seltato.clipfish.ui.ExpandedControlsActivity;

import de.seltato.utils.RTLiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The class handles the connection and manages the media playback on the google cast device like
 * a chromecast or smart tv.
 *
 */
public class ChromecastController implements SessionManagerListener<Session> {

    /**
     * Null when the Cast context could not be obtained in the constructor; isConnected then
     * reports false and onResume does nothing.
     */
    private SessionManager sessionManager;
    /**
     * Cached session, not kept live: it is set from the session manager in onResume and
     * isConnected, and set to null in onPause.
     */
    private CastSession castSession;

    private Activity activity;
    /**
     * Item and stream position (milliseconds, as reported by the remote client) are captured in
     * onSessionEnding and consumed in onSessionEnded to continue playback on the device.
     */
    private VideoItem pendingVideoItem;
    private long playbackPosition;
    private CastStateListener castStateListener;


    /**
     * Any exception while obtaining the shared Cast context is logged and swallowed, leaving
     * sessionManager null so the controller behaves as disconnected.
     */
    public ChromecastController(Activity activity) {
        this.activity = activity;
        try {
            sessionManager = CastContext.getSharedInstance(activity).getSessionManager();
        } catch (Exception e) {
            Log.i("ChromecastController", "catch CastException", e);
        }
    }

    /**
     * The listener is only stored here; it is registered with the Cast context in onResume and
     * removed in onPause, so a listener set after onResume takes effect on the next resume.
     */
    public void setCastStateListener(CastStateListener stateListener) {
        castStateListener = stateListener;
    }

    /**
     * Refreshes the cached castSession as a side effect, so calling this after onPause lets
     * loadVideo work again while a session exists.
     */
    public boolean isConnected() {
        if (sessionManager == null) {
            return false;
        }
        castSession = sessionManager.getCurrentCastSession();
        return (castSession != null && castSession.isConnected());
    }

    public void onResume() {
        if (sessionManager == null) {
            return;
        }

        // Refreshing the session before adding the listener means a session already running when
        // the activity returns is known without waiting for a callback.
        castSession = sessionManager.getCurrentCastSession();
        if (castStateListener != null) {
            try {
                CastContext.getSharedInstance(activity) .addCastStateListener(castStateListener);
            } catch (Exception e) {
                Log.i("ChromecastController", "catch CastException::onActivityResume", e);
            };
        }
        // Paired with removeSessionManagerListener in onPause, so session callbacks only arrive
        // between resume and pause.
        sessionManager.addSessionManagerListener(this);
    }

    public void onPause() {
        try {
            if (castStateListener != null) {
                CastContext.getSharedInstance(activity)
                        .removeCastStateListener(castStateListener);
            }
        } catch (Exception e) {
            Log.i("ChromecastController", "catch CastException::onActivityPause", e);
        }
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(this);
        }
        // Clearing the session makes loadVideo return false and getCurrentVideoItem return null
        // until onResume or isConnected reads it again.
        castSession = null;
    }

    /**
     * Implements the methods of the SessionManagerListener
     */

    @Override
    public void onSessionStarted(Session session, String sessionId) {
        // Rebuilds the options menu so it is recreated against the new session state.
        activity.invalidateOptionsMenu();
    }

    /**
     * This method will be called, if user lost the connection via google cast or changes the casting device.
     *
     * @param session   the current session between sender and receiver
     */
    @Override
    public void onSessionEnding(Session session) {
        // Runs while the receiver still holds the media, so this is the last point where its
        // position and item can be read.
        if (castSession == null) {
            return;
        }
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        // The position is read before the media info check, so it is kept even when the item
        // cannot be parsed; onSessionEnded still needs a non-null item to act.
        playbackPosition = remoteMediaClient.getApproximateStreamPosition();
        if (mediaInfo != null) {
            try {
                // A missing "video" key makes getJSONObject throw JSONException, which is logged
                // and leaves pendingVideoItem unchanged.
                pendingVideoItem = parseVideoItem(mediaInfo.getCustomData().getJSONObject("video"));
            } catch (JSONException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Extracts from the JSON Object information and pass it to from the VideoItem
     * @param jsonObj   the JSONObject which will be parse
     * @return          the VideoItem which represent the extracted information
     */
    private VideoItem parseVideoItem(JSONObject jsonObj) {
        // Every key is optional, and an absent key leaves the new VideoItem's default. All reads
        // share one try block, so the first value that fails to convert skips every later key in
        // this order, and the partly filled item is still returned.
        VideoItem videoItem = new VideoItem();
        try{
            if (jsonObj.has("agof_code")) {
                videoItem.setAgofCode(jsonObj.getString("agof_code"));
            }

            if (jsonObj.has("content_form")) {
                // Only an exact match with LONG's value gives LONG; any other string becomes
                // SHORT.
                if (jsonObj.getString("content_form").equals(ContentForm.LONG.getValue())) {
                    videoItem.setContentForm(ContentForm.LONG);
                } else {
                    videoItem.setContentForm(ContentForm.SHORT);
                }
            }

            if (jsonObj.has("desc")) {
                videoItem.setDescription(jsonObj.getString("desc"));
            }

            if (jsonObj.has("geo_countries")) {
                videoItem.setCountryCodes(jsonObj.getString("geo_countries"));
            }

            if (jsonObj.has("geoblocking")) {
                String geoblocking = jsonObj.getString("geoblocking");
                // Unrecognized geoblocking strings fall back to NONE rather than failing.
                if (geoblocking.equals(SupportGeoblocking.GeoblockingType.BLACKLIST.getTypeAsString())) {
                    videoItem.setGeoblockingType(SupportGeoblocking.GeoblockingType.BLACKLIST);
                } else  if (geoblocking.equals(SupportGeoblocking.GeoblockingType.WHITELIST.getTypeAsString())) {
                    videoItem.setGeoblockingType(SupportGeoblocking.GeoblockingType.WHITELIST);
                } else {
                    videoItem.setGeoblockingType(SupportGeoblocking.GeoblockingType.NONE);
                }
            }

            if (jsonObj.has("thumbnailImageBlurUrl")) {
                videoItem.setBlurredImage(jsonObj.getString("thumbnailImageBlurUrl"));
            }

            if (jsonObj.has("media_content_thumbnail_large")) {
                videoItem.setThumbnailLargeUrl(jsonObj.getString("media_content_thumbnail_large"));
            }

            if (jsonObj.has("media_length")) {
                // org.json converts numeric strings here, so the string "120" written by
                // buildParameterMap reads back as 120 seconds.
                videoItem.setDurationInSeconds(jsonObj.getInt("media_length"));
            }

            if(jsonObj.has("media_thumbnail")) {
                videoItem.setThumbnailSmall(jsonObj.getString("media_thumbnail"));
            }

            if(jsonObj.has("media_videourl_hls")) {
                videoItem.setHlsUrl(jsonObj.getString("media_videourl_hls"));
            }
            if(jsonObj.has("media_votevalue")) {
                // The string "3.5" written by buildParameterMap is parsed to 3.5 and narrowed to
                // float.
                videoItem.setVoting((float) jsonObj.getDouble("media_votevalue"));
            }

            if(jsonObj.has("notAvailable")) {
                // The flag is stored inverted: "notAvailable" true means setAvailable(false).
                // buildParameterMap writes the same inversion, and org.json accepts the strings
                // "true" and "false" here, so the flag survives the round trip.
                videoItem.setAvailable(!jsonObj.getBoolean("notAvailable"));
            }

            // The special IVW tag is read only inside this poster check, so without a "poster" key
            // it stays unset even when "special_ivw_tag" exists.
            if (jsonObj.has("poster")) {
                if (jsonObj.has("poster")) {
                    videoItem.setPosterUrl(jsonObj.getString("poster"));
                }
                if (jsonObj.has("special_ivw_tag")) {
                    videoItem.setSpecialIvwTag(jsonObj.getString("special_ivw_tag"));
                }
            }
            if (jsonObj.has("video_start_ivw_tag")) {
                videoItem.setVideoStartIvw(jsonObj.getString("video_start_ivw_tag"));
            }
            if (jsonObj.has("title")) {
                videoItem.setTitle(jsonObj.getString("title"));
            }

            if (jsonObj.has("video_id")) {
                // Parsed as int, so the id written as a string by buildParameterMap is converted
                // back.
                videoItem.setId(jsonObj.getInt("video_id"));
            }

            if (jsonObj.has("video_url_wifi_quality")) {
                videoItem.setWifiUrl(jsonObj.getString("video_url_wifi_quality"));
            }

            if (jsonObj.has("video_url_edge_quality")) {
                videoItem.setEdgeUrl(jsonObj.getString("video_url_edge_quality"));
            }

            if (jsonObj.has("video_widevineUrl")) {
                videoItem.setWidevineUrl(jsonObj.getString("video_widevineUrl"));
            }

            if (jsonObj.has("pridenex_cutlist")) {
                videoItem.setPridenexCutlist(jsonObj.getString("pridenex_cutlist"));
            }

            if (jsonObj.has("pridenex_share")) {
                videoItem.setPridenexShare(jsonObj.getString("pridenex_share"));
            }

            if (jsonObj.has("views")) {
                videoItem.setViewCount(jsonObj.getInt("views"));
            }

            if (jsonObj.has("token") ) {
                videoItem.setDrmToken(jsonObj.getString("token"));
            }

            if (jsonObj.has("drm") ) {
                // The same string-to-boolean conversion as "notAvailable" applies;
                // buildParameterMap writes isDrmProtected as "true" or "false".
                videoItem.isDrm(jsonObj.getBoolean("drm"));
            }
        } catch (Exception e) {
            Timber.tag("ChromecastController").w("Error by extracting from JSON" + e.getMessage());
        }
        return videoItem;
    }

    /**
     * Called when a media session ends
     *
     * @param session      session which has been ended
     * @param error        the error code for the dismissal cause. See CastStatusCodes
     */
    @Override
    public void onSessionEnded(Session session, int error) {
        /*
         * Check, if variables contain valid values and play video on the device/smart phone
         */
        if (pendingVideoItem != null && playbackPosition != 0) {
            // Resumes on the phone only when both an item and a non-zero position were captured,
            // so a receiver stopped at position 0 does not reopen the local player.
            Intent intent = new Intent(activity, ExoPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("VIDEO", pendingVideoItem);
            bundle.putString("callerIvw", pendingVideoItem.getVideoStartIvw());
            bundle.putString("callerAgof", pendingVideoItem.getAgofCode());
            // Converts milliseconds to whole seconds, e.g. 95,500 ms gives START_POSITION 95; the
            // cast to int applies to playbackPosition before the division.
            bundle.putInt("START_POSITION", (int) playbackPosition / 1000);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onSessionStarting(Session session) {}

    @Override
    public void onSessionStartFailed(Session session, int error) {

    }

    @Override
    public void onSessionResumed(Session session, boolean wasSuspended) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onSessionResuming(Session session, String sessionId) {

    }

    @Override
    public void onSessionResumeFailed(Session session, int error) {

    }

    @Override
    public void onSessionSuspended(Session session, int reason) {
    }

    /**
     * Creates from the actual playing media on the Cast device a {@link VideoItem} object
     *
     * @return      object which represents the playing video
     */
    public VideoItem getCurrentVideoItem() {
        // Each of the three lookups can be absent (no session, no remote client, nothing loaded),
        // and each absence yields null rather than an empty item.
        if (castSession == null) {
            return null;
        }
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return null;
        }
        VideoItem videoItem = null;
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        if (mediaInfo == null) {
            return null;
        }
        try {
            // Reads back the "video" object that buildCustomData attached when the media was
            // loaded, so the result only carries fields that made that round trip.
            videoItem = parseVideoItem(mediaInfo.getCustomData().getJSONObject("video"));
        } catch (JSONException e) {
            Log.e("ChromecastController", "Fehler beim Extrahieren des JSON Objektes" + e.getMessage());
        }
        return videoItem;
    }

    /**
     * Start the media playback on the Cast device
     *
     * @param videoItem      object which has all necessary information for the playback
     * @param startPosition  position in seconds from where the playback started
     * @return               result of the operation
     */
    public boolean loadVideo(final VideoItem videoItem, final long startPosition) {
        // Relies on the cached session and returns false when onPause has cleared it or no remote
        // client exists. It returns true once the load request is sent, not when playback
        // succeeds.
        if (castSession == null) {
            return false;
        }
        final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }
        // startPosition is in seconds and the Cast API expects milliseconds, e.g. 90 becomes
        // 90,000.
        MediaLoadOptions loadOptions = new MediaLoadOptions.Builder()
                .setAutoplay(true)
                .setPlayPosition(startPosition * 1000)
                .build();
        // The callback is registered before load so the first status update after the request
        // opens the expanded controls. The callback removes itself there, so it fires once per
        // load.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                openExpandedControls(remoteMediaClient, this, videoItem);
            }
        });
        remoteMediaClient.load(buildMediaInfo(videoItem), loadOptions);
        return true;
    }

    /**
     * Receives the callback it was called from so that exactly that instance is unregistered once
     * the expanded controls activity is started.
     */
    private void openExpandedControls(RemoteMediaClient remoteMediaClient,
                                      RemoteMediaClient.Callback callback,
                                      VideoItem videoItem) {
        Intent intent = new Intent(activity, ExpandedControlsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("VIDEO_ITEM", videoItem);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        remoteMediaClient.unregisterCallback(callback);
    }

    /**
     * The Widevine URL serves as the content id, with a DASH content type and a buffered stream
     * type. The duration is multiplied by 1000L so the seconds-to-milliseconds conversion happens
     * in long arithmetic.
     */
    private MediaInfo buildMediaInfo(VideoItem selectedMedia) {
        return new MediaInfo.Builder(String.valueOf(selectedMedia.getWidevineUrl()))
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/dash+xml")
                .setCustomData(buildCustomData(selectedMedia))
                .setMetadata(buildMetadata(selectedMedia))
                .setStreamDuration(selectedMedia.getDurationInSeconds() * 1000L)
                .build();
    }

    /**
     * Builds three top-level keys: "config" from the stored config JSON string, "video" from
     * buildParameterMap and "custom" holding the session uuid. All three are put inside one try
     * block, so a JSONException while parsing the stored config returns an object with none of
     * them.
     */
    private JSONObject buildCustomData(VideoItem selectedMedia) {
        JSONObject result = new JSONObject();
        SharedPreferences prefs = RTLiUtils.getPreferences(activity, "CONFIG");
        try {
            JSONObject custom = new JSONObject();
            custom.put("uuid", com.seltato.clipfish.util.Session.getInstance(activity).getUuid());
            JSONObject config = new JSONObject(prefs.getString("configJson", ""));
            result.put("config", config);
            Map<String, String> videoParameters = buildParameterMap(selectedMedia);
            // The map is serialized with Gson and reparsed into an org.json object, which is the
            // type MediaInfo.Builder.setCustomData takes.
            JSONObject jsonVideoParams = new JSONObject(new Gson().toJson(videoParameters));
            result.put("video", jsonVideoParams);
            result.put("custom", custom);
        } catch (JSONException e) {
            Log.e("ChromecastController", "Fehler beim Erstellen des JSON Objektes" + e.getMessage());
        }
        return result;
    }

    private MediaMetadata buildMetadata(VideoItem videoItem) {
        // Two images are added in a fixed order: first the poster, or the large thumbnail when
        // there is no poster, then the blurred image.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        metadata.putString(MediaMetadata.KEY_TITLE, videoItem.getTitle());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, videoItem.getDescription());
        if (videoItem.hasPoster()) {
            metadata.addImage(new WebImage(Uri.parse(videoItem.getPosterUrl())));
        } else {
            metadata.addImage(new WebImage(Uri.parse(videoItem.getThumbnailLargeUrl())));
        }
        metadata.addImage(new WebImage(Uri.parse(videoItem.getBlurredImage())));
        return metadata;
    }

    /**
     * Writes every value as a string under the key names that parseVideoItem reads, so
     * getCurrentVideoItem and onSessionEnding can rebuild the item from the receiver. Some keys
     * copy other fields: both quality URLs take the HLS URL, and both thumbnail keys take
     * getImageUrl. "doResume", "iphone_ipad" and "v_type" hold constants.
     */
    private Map<String, String> buildParameterMap(VideoItem selectedMedia) {
        Map<String, String> videoParameters = new HashMap<>();

        videoParameters.put("agof_code", selectedMedia.getAgofCode());;
        videoParameters.put("content_form", selectedMedia.getContentForm().getValue());
        videoParameters.put("desc", selectedMedia.getDescription());
        videoParameters.put("doResume", "0");
        // Each code is followed by ", ", including the last, e.g. codes DE and AT give "DE, AT, ".
        StringBuilder geoAccessList = new StringBuilder();
        for (String key : selectedMedia.getGeoAccessList()) {
            geoAccessList.append(key + ", ");
        }
        videoParameters.put("geo_countries", geoAccessList.toString());
        videoParameters.put("geoblocking",
                selectedMedia.getGeoblockingType().getTypeAsString());
        videoParameters.put("iphone_ipad", "0");
        videoParameters.put("thumbnailImageBlurUrl", selectedMedia.getBlurredImage());
        videoParameters.put("media_content_thumbnail_large", selectedMedia.getImageUrl());
        videoParameters.put("media_length", String.valueOf(selectedMedia.getDurationInSeconds()));
        videoParameters.put("media_thumbnail", selectedMedia.getImageUrl());
        videoParameters.put("media_videourl_hls", selectedMedia.getHlsUrl());
        videoParameters.put("media_votevalue", String.valueOf(selectedMedia.getVoting()));
        videoParameters.put("notAvailable", String.valueOf(!selectedMedia.isAvailable()));
        videoParameters.put("poster", selectedMedia.getPosterUrl());
        videoParameters.put("special_ivw_tag", selectedMedia.getSpecialIvwTag());
        videoParameters.put("video_start_ivw_tag", selectedMedia.getVideoStartIvw());
        videoParameters.put("title", selectedMedia.getTitle());
        videoParameters.put("v_type", "");
        videoParameters.put("video_id", String.valueOf(selectedMedia.getId()));
        videoParameters.put("video_url_edge_quality", selectedMedia.getHlsUrl());
        videoParameters.put("video_url_wifi_quality", selectedMedia.getHlsUrl());
        videoParameters.put("video_widevineUrl", selectedMedia.getWidevineUrl());
        // The key is written only when a cutlist exists. Its values are copied into an Integer
        // array, which TextUtils.join accepts as an object array, e.g. 30 and 120 join to
        // "30,120".
        if (selectedMedia.getPridenexCutlist() != null) {
            int i = 0;
            Integer[] breakpoints = new Integer[selectedMedia.getPridenexCutlist().length];
            for (; i < selectedMedia.getPridenexCutlist().length; i++) {
                breakpoints[i] = selectedMedia.getPridenexCutlist()[i];
            }
            videoParameters.put("pridenex_cutlist", TextUtils.join(",", breakpoints));
        }
        videoParameters.put("pridenex_share", selectedMedia.getPridenexShare());
        videoParameters.put("views", String.valueOf(selectedMedia.getViewCount()));
        videoParameters.put("drm", String.valueOf(selectedMedia.isDrmProtected()));
        videoParameters.put("token", selectedMedia.getDrmToken());
        return videoParameters;
    }

    /**
     * Put the rest of the VideoItem object to the queue which will be played next in the Chromecast device
     *
     * @param itemList      the list of VideoItem objects which will be play to the Chromecast device.
     *                      The first one will be ignored because they will be play
     */
    public void queueItems(List<VideoItem> itemList) {
        // Uses the cached session, so it must run while connected, after loadVideo has started the
        // first entry.
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        // This one starts at position 1 because at the point of calling play position 0
        for (int i = 1; i < itemList.size(); i++) {
            // Each entry gets the same media info as a direct load; with three entries, only the
            // second and third are queued.
            remoteMediaClient.queueAppendItem(buildQueueItem(itemList.get(i)), null);
        }
    }

    /**
     * Wraps the VideoItem object to a MediaQueueItem object. This one will be use to queue new items
     * for the chromecast device
     *
     * @param videoItem     the video which will be queued
     * @return              the wrapped object which is fill with the necessary information for the
     *                      google cast SDK
     *
     * @see MediaInfo
     * @see MediaQueueItem
     */
    private MediaQueueItem buildQueueItem(VideoItem videoItem){
        // Reuses buildMediaInfo so queued items carry the same custom data and can be parsed back
        // when they play.
        MediaInfo media = buildMediaInfo(videoItem);
        return new MediaQueueItem.Builder(media).build();
    }
}
