// Stand-in for the Cast framework's RemoteMediaClient (not served for this build): the player of the stand-in cast
// device. It takes the media the app loads, plays it from the asked position on the device's clock, keeps the queue
// the app appends to, and tells the registered callbacks (on the main thread) whenever its status changes.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final List<MediaQueueItem> queue = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaInfo mediaInfo;
    private boolean playing;
    /** The stream position (ms) at {@link #since}, the device clock's time of the last start or pause. */
    private long position;
    private long since;

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** Loads the media, starting at the options' position, and plays it if asked to. */
    public void load(MediaInfo mediaInfo, MediaLoadOptions options) {
        this.mediaInfo = mediaInfo;
        queue.clear();
        queue.add(new MediaQueueItem.Builder(mediaInfo).build());
        position = options.getPlayPosition();
        since = SystemClock.elapsedRealtime();
        playing = options.getAutoplay();
        statusChanged();
    }

    /**
     * The custom data is ignored; the Cast framework's version sends it with the request.
     */
    public void queueAppendItem(MediaQueueItem item, JSONObject customData) {
        queue.add(item);
        statusChanged();
    }

    /** The media loaded and appended, in queue order. */
    public List<MediaQueueItem> getQueueItems() {
        return new ArrayList<>(queue);
    }

    /** The position (ms) the device plays at now, never past the stream's end. */
    public long getApproximateStreamPosition() {
        long now = playing ? position + SystemClock.elapsedRealtime() - since : position;
        long duration = mediaInfo == null ? 0 : mediaInfo.getStreamDuration();
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void togglePlayback() {
        position = getApproximateStreamPosition();
        since = SystemClock.elapsedRealtime();
        playing = !playing;
        statusChanged();
    }

    /** Stops playback; the media is unloaded. */
    public void stop() {
        playing = false;
        position = 0;
        mediaInfo = null;
        queue.clear();
        statusChanged();
    }

    private void statusChanged() {
        main.post(() -> {
            for (Callback callback : callbacks) {
                callback.onStatusUpdated();
            }
        });
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }
}
