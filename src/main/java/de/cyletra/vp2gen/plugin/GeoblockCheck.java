/*
 * Checks whether playback is region-blocked by requesting an endpoint and letting a
 * caller-supplied parser judge the response body. The request runs synchronously on the thread
 * that calls execute, and the call is kept in a field so terminate can cancel it from elsewhere. A
 * positive result notifies the geoblocking listener. An I/O failure is recorded as a
 * GeoblockingError and does not notify the listener. Every path through execute ends in finished.
 */
package de.cyletra.vp2gen.plugin;

import android.support.annotation.Nullable;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.interfaces.OnGeoblockedListener;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.error.GeoblockingError;
import de.cyletra.vp2gen.ui.PlayerFragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GeoblockCheck extends AbstractPlugin {

    private static final String TAG = "GeoblockCheck";

    private final String endpoint;
    private final OkHttpClient httpClient;
    private final OnGeoblockedListener callback;
    private final PlayerFragment playerFragment;
    private final GeoblockResponseParser responseParser;
    /**
     * Set on each run and read by terminate, so it refers to the most recent request.
     */
    private Call call;

    public GeoblockCheck(Builder builder) {
        this.endpoint = builder.endpoint;
        this.httpClient = builder.httpClient;
        this.callback = builder.geoblockedCallback;
        this.playerFragment = builder.fragment;
        this.responseParser = builder.geoblockResponseParser;
    }

    @Override
    public void execute(@Nullable VideoPlayer videoSequencePlayer, CutlistController cutlistController, State state) {
        Request.Builder builder = new Request.Builder()
                .url(endpoint)
                .get();
        call = httpClient.newCall(builder.build());

        try {
            // Blocks the calling thread until the response arrives or the call fails or is
            // cancelled.
            Response response = call.execute();
            String body = response.body().string();
            // The parser decides from the raw body text; a false result ends the run with no
            // further action.
            if (responseParser.isGeoblocked(body)) {
                stop();
            }
        } catch (IOException e) {
            // A network failure counts as a plugin error, not as geoblocked, so the listener is
            // not called.
            recordError(new GeoblockingError(e.getMessage()));
        } finally {
            // Runs after success, a geoblock result and an I/O failure alike.
            finished();
        }
    }

    /**
     * Cancelling the stored call aborts a blocking execute; in OkHttp a cancelled call ends with
     * an IOException.
     */
    @Override
    public void terminate() {
        super.terminate();
        if (call != null) {
            call.cancel();
        }
        finished();
    }

    private void stop() {
        callback.onGeoblocked();
    }

    public static class Builder {
        private String endpoint = null;
        private OkHttpClient httpClient;
        private OnGeoblockedListener geoblockedCallback;
        private GeoblockResponseParser geoblockResponseParser;
        private PlayerFragment fragment;

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setGeoblockedCallback(OnGeoblockedListener geoblockedCallback) {
            this.geoblockedCallback = geoblockedCallback;
            return this;
        }

        public Builder setGeoblockResponseParser(GeoblockResponseParser geoblockResponseParser) {
            this.geoblockResponseParser = geoblockResponseParser;
            return this;
        }

        public Builder setExcaliburFragment(PlayerFragment excaliburFragment) {
            return setFragment(excaliburFragment);
        }

        public Builder setFragment(PlayerFragment excaliburFragment) {
            this.fragment = excaliburFragment;
            return this;
        }

        public GeoblockCheck build() {
            return new GeoblockCheck(this);
        }

    }

    /**
     * Implemented by the caller to interpret the endpoint's response; returning true triggers the
     * geoblocked listener.
     */
    public interface GeoblockResponseParser {
        boolean isGeoblocked(String responseBody);
    }
}
