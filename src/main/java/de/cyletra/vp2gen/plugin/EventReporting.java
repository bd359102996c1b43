/*
 * Sends one tracking event to a configured endpoint as the query string of a GET request each time
 * the plugin runs. Each call builds a fresh TrackingEvent from the player config, the event type,
 * device type and user status fixed at build time, and the current state. The request is queued
 * with OkHttp and its outcome is only logged. The config is passed to the builder's constructor,
 * while the endpoint, HTTP client and event type have to be set through setters, because execute
 * and getTrackingEvent use them without checks.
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EventReporting extends AbstractPlugin {

    private static final String TAG = "EventReporting";

    private final Uri endpoint;
    private final OkHttpClient httpClient;
    private final PlayerConfig config;
    private final TrackingEvent.DeviceType deviceType;
    private final TrackingEvent.EventType eventType;
    private final TrackingEvent.UserStatus userStatus;

    private EventReporting(Builder builder) {
        endpoint = builder.endpoint;
        httpClient = builder.httpClient;
        config = builder.config;
        eventType = builder.eventType;
        userStatus = builder.userStatus;
        deviceType = builder.deviceType;
    }

    @Override
    public void execute(@Nullable VideoPlayer videoSequencePlayer, CutlistController cutlistController, State state) {
        // The state passed to execute goes straight into the event, so it is read fresh on each
        // call.
        String url = appendUrlParams(endpoint.toString(), state);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        Log.d(TAG, "URL: " + url);

        // Asynchronous: execute returns before the request completes, and failures are only
        // logged.
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "IOException", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, response.body().string());
            }
        });
    }

    /**
     * Writes ?key=value& for every map entry, trailing ampersand included. Values are appended as
     * given, so any escaping must already be in the map. If the map holds a null value,
     * StringBuilder writes it as the text null.
     */
    private String appendUrlParams(String url, State state) {
        StringBuilder urlParametersSB = new StringBuilder();

        urlParametersSB.append("?");

        Map<String, String> map = getTrackingEvent(state).getMap();

        for (String key : map.keySet()) {
            urlParametersSB.append(key);
            urlParametersSB.append("=");
            urlParametersSB.append(map.get(key));
            urlParametersSB.append("&");
        }

        return url.concat(urlParametersSB.toString());
    }

    /**
     * eventType must be set on the builder, since getValue is called on it here.
     */
    private TrackingEvent getTrackingEvent(State state) {
        TrackingEvent trackingEvent = new TrackingEvent();
        trackingEvent.setOffer(config.getAppName());
        trackingEvent.setDeviceType(deviceType);
        trackingEvent.setVideoState(state);
        trackingEvent.setUserStatus(userStatus);
        trackingEvent.setEvent(eventType.getValue());
        trackingEvent.setVideoService(config.getVideoService());

        return trackingEvent;
    }

    /**
     * The config is fixed by the constructor; the other fields are chained setters and stay null
     * if never called.
     */
    public static class Builder {
        private Uri endpoint = null;
        private OkHttpClient httpClient;
        private final PlayerConfig config;
        private TrackingEvent.EventType eventType;
        private TrackingEvent.DeviceType deviceType;
        private TrackingEvent.UserStatus userStatus;

        public Builder(PlayerConfig playerConfig) {
            config = playerConfig;
        }

        public Builder setEventType(TrackingEvent.EventType eventType) {
            this.eventType = eventType;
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

        public Builder setEndpoint(Uri endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        /**
         * Performs no checks, so missing values only show up when execute runs.
         */
        public EventReporting build() {
            return new EventReporting(this);
        }
    }
}
