/*
 * Sends one configurable HTTP request through OkHttp each time execute runs and reports the
 * outcome to an optional listener. The Builder fixes the endpoint, method, body, media type and
 * client. execute builds the request, keeps the Call so terminate can cancel it, and enqueues it.
 * Both callbacks return quietly when the inherited wasTerminated flag is set; otherwise they
 * notify the listener and call finished.
 */
package de.cyletra.vp2gen.plugin;

import android.support.annotation.Nullable;
import android.util.Log;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UniversalHttpPlugin extends AbstractPlugin {

    private static final String TAG = "UniversalHttpPlugin";
    private final String endpoint;
    private final HttpMethod httpMethod;
    private final ResponseListener responseListener;
    private final byte[] body;
    private final OkHttpClient httpClient;
    private final MediaType mediaType;
    /**
     * Only the latest call is kept; a second execute replaces it, so terminate cancels just that
     * one.
     */
    private Call call;

    private UniversalHttpPlugin(Builder builder) {
        this.endpoint = builder.endpoint;
        this.body = builder.body;
        this.httpMethod = builder.method;
        this.httpClient = builder.httpClient;
        this.responseListener = builder.responseListener;
        this.mediaType = builder.mediaType;
    }

    @Override
    public void execute(@Nullable VideoPlayer videoPlayer, CutlistController cutlistController, State state) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(this.endpoint);

        // OkHttp rejects POST and PUT without a body, so an empty one is made for them when none
        // was given. GET never uses a body, and DELETE gets null when no body was set.
        RequestBody requestBody = null;
        if (body != null) {
            // mediaType is null when setMediaType was never called, giving a body without a
            // content type.
            requestBody = RequestBody.create(this.mediaType, body);
        } else if (this.httpMethod == HttpMethod.POST || this.httpMethod == HttpMethod.PUT) {
            requestBody = RequestBody.create(null, new byte[0]);
        }

        // There is no default branch. The method must be set on the builder, because switching on
        // a null enum throws.
        switch (this.httpMethod) {
            case GET:
                requestBuilder.get();
                break;

            case PUT:
                requestBuilder.put(requestBody);
                break;

            case POST:
                requestBuilder.post(requestBody);
                break;

            case DELETE:
                requestBuilder.delete(requestBody);
                break;
        }

        Log.d(TAG, "URL: " + this.endpoint);

        this.call = this.httpClient.newCall(requestBuilder.build());
        this.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                Log.d(TAG, String.valueOf(error.getMessage()));
                if (wasTerminated) {
                    return;
                }

                if (responseListener != null) {
                    responseListener.onError(error);
                }
                finished();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (wasTerminated) {
                    // Closing releases the connection even though nobody reads the body.
                    response.close();
                    return;
                }

                if (responseListener != null) {
                    // string() reads the whole body into memory and closes it. The listener gets
                    // it for any HTTP status, since only I/O failures reach onError.
                    responseListener.onResult(response.body().string());
                } else {
                    response.close();
                }
                finished();
            }
        });
    }

    @Override
    public void terminate() {
        super.terminate();

        if (this.call != null) {
            this.call.cancel();
        }
        finished();
    }

    public enum HttpMethod {
        POST, GET, PUT, DELETE
    }

    public interface ResponseListener {

        void onResult(String responseBody);

        void onError(IOException error);
    }

    public static class Builder {
        private OkHttpClient httpClient;
        private String endpoint;
        private ResponseListener responseListener;
        private byte[] body;
        private MediaType mediaType;
        private HttpMethod method;

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setResponseListener(ResponseListener responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * MediaType.parse returns null for text it cannot parse, which leaves the body without a
         * content type.
         */
        public Builder setMediaType(String typeInfo) {
            this.mediaType = MediaType.parse(typeInfo);
            return this;
        }

        public UniversalHttpPlugin build() {
            return new UniversalHttpPlugin(this);
        }
    }
}
