/*
 * Sends Widevine provisioning and license requests as plain HTTP POSTs for ExoPlayer's DRM session
 * manager. Provisioning posts to the request's default URL with the signed request appended as a
 * query parameter and no body. Key requests post the license challenge bytes to the server URL
 * named in the request, or to the constructor's URL, with headers supplied by a subclass. Both go
 * through executePost, which turns any I/O failure into the exception type the DRM framework
 * expects.
 */
package de.cyletra.vp2gen.core.exo2;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

@TargetApi(18)
public abstract class WidevineMediaDrmCallback implements MediaDrmCallback {
    /**
     * License server used only when a key request carries no URL of its own.
     */
    private final String defaultUri;

    public WidevineMediaDrmCallback(String defaultUri) {
        this.defaultUri = defaultUri;
    }

    @Override
    public final byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        // Joins with an ampersand, so the default URL is expected to already contain a query
        // string; the request bytes are decoded as UTF-8 text and appended as they are.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData(), Charset.forName("UTF-8"));
        return executePost(url, null, null);
    }

    @Override
    public final byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        String url = request.getLicenseServerUrl();
        // TextUtils.isEmpty treats both null and an empty string as missing.
        if (TextUtils.isEmpty(url)) {
            url = defaultUri;
        }
        Map<String, String> headers = getRequestHeaderMap();
        return executePost(url, request.getData(), headers);
    }

    /**
     * The wrapped exception reports no response headers and zero bytes loaded, and keeps the
     * original IOException as its cause.
     */
    private static byte[] executePost(String url, byte[] data, Map<String, String> headers) throws MediaDrmCallbackException {
        try {
            return post(url, data, headers);
        } catch (IOException e) {
            // ExoPlayer takes failed DRM requests in its own exception type.
            throw new MediaDrmCallbackException(new DataSpec(Uri.parse(url)), Uri.parse(url),
                    Collections.<String, java.util.List<String>>emptyMap(), 0, e);
        }
    }

    /**
     * Opens the connection, enables output only when there is a body, writes it, then reads the
     * whole response. For an error status, HttpURLConnection.getInputStream throws IOException,
     * which executePost converts. The finally blocks close both streams and disconnect on every
     * path.
     */
    private static byte[] post(String url, byte[] data, Map<String, String> headers) throws IOException {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(data != null);
            urlConnection.setDoInput(true);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Write the request payload. We may not have any data to load.
            if (data != null) {
                OutputStream out = urlConnection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }

            // Execute the request.
            InputStream in = urlConnection.getInputStream();
            try {
                return Util.toByteArray(in);
            } finally {
                in.close();
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Called on every key request, while provisioning requests send no headers; returning null
     * sends none.
     */
    protected abstract Map<String, String> getRequestHeaderMap();
}
