/*
 * Sends numbered heartbeat tracking requests to a configured endpoint, one per execute call. Each
 * call first remembers the player's state when a player is given, then builds a TrackingEvent of
 * type QUAL from the config, device type, user status, that stored state and the running counter.
 * The event is sent as URL-encoded GET parameters through an asynchronous OkHttp call whose result
 * is only logged. The counter goes up after each request is queued, so the numbers sent are
 * consecutive and start at zero.
 */
package de.cyletra.vp2gen.plugin;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.PlayerConfig;
import de.cyletra.vp2gen.model.meta.State;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Heartbeat extends AbstractPlugin {

    private static final String TAG = "Heartbeat";

    private final Uri endpoint;
    private final OkHttpClient httpClient;
    private final PlayerConfig config;
    private final TrackingEvent.DeviceType deviceType;
    private final TrackingEvent.UserStatus userStatus;
    /**
     * Kept across calls so a run without a player reuses the last known state; it is null until a
     * player has been seen.
     */
    @Nullable
    private State lastVideoState;
    /**
     * Starts at zero as an int field and goes up by one per execute.
     */
    private int heartbeatNumber;

    private Heartbeat(PlayerConfig config, Uri endpoint, OkHttpClient httpClient, TrackingEvent.DeviceType deviceType, TrackingEvent.UserStatus userStatus) {
        this.config = config;
        this.endpoint = endpoint;
        this.httpClient = httpClient;
        this.deviceType = deviceType;
        this.userStatus = userStatus;
    }

    @Override
    public void execute(@Nullable VideoPlayer videoSequencePlayer, CutlistController cutlistController, State state) {

        // When the player is null the previous state is kept rather than cleared.
        if (videoSequencePlayer != null) {
            lastVideoState = videoSequencePlayer.getState();
        }

        String url = appendUrlParams(endpoint.toString());
        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        Log.d(TAG, "URL: " + url);

        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure without an exception or message is ignored without logging.
                if (e == null || e.getMessage() == null) {
                    return;
                }
                Log.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, response.body().string());
            }
        });
        // The increment comes after the URL is built, so the first request reports heartbeat 0 and
        // the second reports 1.
        heartbeatNumber++;
    }

    /**
     * Same format as in ErrorReporting: a null value writes only the trailing ampersand, and other
     * values are form-encoded, so a space becomes +.
     */
    private String appendUrlParams(String url) {
        StringBuilder urlParametersSB = new StringBuilder();

        urlParametersSB.append("?");

        Map<String, String> map = getTrackingEvent().getMap();

        for (String key : map.keySet()) {

            if (map.get(key) != null) {
                urlParametersSB.append(key);
                urlParametersSB.append("=");
                urlParametersSB.append(URLEncoder.encode(map.get(key)));
            }
            urlParametersSB.append("&");

        }

        return url.concat(urlParametersSB.toString());
    }

    /**
     * The event type is fixed to QUAL, so heartbeats differ from each other only in the counter
     * and the stored state.
     */
    private TrackingEvent getTrackingEvent() {
        TrackingEvent trackingEvent = new TrackingEvent();
        trackingEvent.setOffer(config.getAppName());
        trackingEvent.setDeviceType(deviceType);
        trackingEvent.setHeartbeat(String.valueOf(heartbeatNumber));
        trackingEvent.setVideoState(lastVideoState);
        trackingEvent.setUserStatus(userStatus);
        trackingEvent.setEvent(TrackingEvent.EventType.QUAL.getValue());
        trackingEvent.setVideoService(config.getVideoService());
        return trackingEvent;
    }

    /**
     * The config is fixed by the constructor, and the remaining values stay null if their setters
     * are never called.
     */
    public static class Builder {
        private Uri endpoint = null;
        private OkHttpClient httpClient;
        private final PlayerConfig config;
        private TrackingEvent.DeviceType deviceType;
        private TrackingEvent.UserStatus userStatus;

        public Builder(PlayerConfig playerConfig) {
            config = playerConfig;
        }

        public Builder setEndpoint(Uri endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setDeviceType(TrackingEvent.DeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setUserStatus(TrackingEvent.UserStatus userStatus) {
            this.userStatus = userStatus;
            return this;
        }

        /**
         * Passes the values to the constructor unchecked; the endpoint and HTTP client must be
         * set, because execute dereferences both.
         */
        public Heartbeat build() {
            return new Heartbeat(config, endpoint, httpClient, deviceType, userStatus);
        }
    }
}
