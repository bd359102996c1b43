/*
 * Supplies the JavaScript SDK text, either from the bundled asset or from a remote download cached
 * in SharedPreferences for a day. loadSdk picks the path. The asset and a fresh cache answer
 * synchronously on the caller's thread. A missing or stale cache is fetched on a single background
 * thread, and the answer is posted to the main thread. The static flags useLocalSdk, randomizeUrl
 * and customSdkUrl steer the path and the request URL. The saved text and its save time live under
 * the keys SDK and TIMESTAMP.
 */
package de.zenvotor.mobileSDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ScSdkCache {
    private static final String TAG = ScSdkCache.class.getSimpleName();

    /**
     * One worker thread runs the queued downloads one at a time, in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static HttpUrlConnectionFactory connectionFactory = new HttpUrlConnectionFactory();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static boolean useLocalSdk;
    static boolean randomizeUrl;
    @Nullable
    static String customSdkUrl;

    /**
     * The lock covers only choosing the path and queuing the download; the download itself runs
     * later on the executor, outside the lock.
     */
    static synchronized void loadSdk(@NonNull final Context context, @NonNull final SdkCacheListener listener) {
        if (useLocalSdk) {
            try {
                if (ScAdView.loggingEnabled) {
                    Log.d(TAG, "will use local Sdk");
                }

                AssetManager assetManager = context.getAssets();
                InputStream in = assetManager.open("smartplay/sdk.js");

                int size = in.available();
                byte[] buffer = new byte[size];
                //noinspection ResultOfMethodCallIgnored
                in.read(buffer);
                in.close();

                listener.onSdkLoaded(new String(buffer));

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            final String sdk = getCachedSdk(context);
            // The timestamp defaults to 0 when never saved, so the first run always downloads;
            // otherwise a copy saved at 1000 ms is refreshed from 86401000 ms on, which is 24
            // hours later.
            if (sdk == null || new Date().getTime() >= getCacheTimestamp(context) + 86400000/* 1day */) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = buildSdkUrl(context);

                            if (ScAdView.loggingEnabled) {
                                Log.d(TAG, "request Sdk from remote... (" + url + ")");
                            }

                            final HttpURLConnection connection = connectionFactory.createConnection(url);
                            //noinspection ConstantConditions
                            if (connection != null) {
                                connection.connect();
                                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                // readLine drops line terminators, so "\r\n" endings come back as
                                // "\n" and a final unterminated line gains one.
                                StringBuilder builder = new StringBuilder();
                                // Every line read ends with "\n".
                                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                                    builder.append(line).append("\n");
                                }
                                final String sdk =  builder.toString();

                                // The text is stored before its timestamp; apply updates the
                                // in-memory preferences at once and writes them to disk in the
                                // background.
                                saveCachedSdk(context, sdk);
                                saveCacheTimestamp(context, new Date().getTime());

                                // Downloaded text reaches the listener on the main thread, unlike
                                // the asset and cache paths, which call it on the caller's thread.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ScAdView.loggingEnabled) {
                                            Log.d(TAG, "Sdk requested from remote successfully");
                                        }
                                        listener.onSdkLoaded(sdk);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a connection or read error, the stale copy captured before the
                            // download, if there is one, is still delivered.
                            if (sdk != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSdkLoaded(sdk);
                                    }
                                });
                            }
                        }
                    }
                });
            }
            else {
                if (ScAdView.loggingEnabled) {
                    Log.d(TAG, "getting Sdk from cache");
                }
                // Fresh cache: the listener runs on the calling thread before loadSdk returns.
                listener.onSdkLoaded(sdk);
            }
        }
    }

    @NonNull
    static String buildSdkUrl(@NonNull Context context) {
        // The base comes from the system property zenvotor.sdk.url, with a built-in default,
        // followed by the app's package name; a set customSdkUrl replaces all of it, package name
        // included.
        String sdkUrl = System.getProperty("zenvotor.sdk.url", "https://cdn.example/?type=scm&aid=") + context.getPackageName();
        if (customSdkUrl != null) {
            sdkUrl = customSdkUrl;
        }
        if (randomizeUrl) {
            // The value lies between 0 and Integer.MAX_VALUE - 1, e.g. Math.random() of 0.5 gives
            // 1073741823; it is joined with "&", so it extends an existing query string.
            sdkUrl += "&rnd=" + (int) (Integer.MAX_VALUE * Math.random());
        }
        return sdkUrl;
    }

    static String getCachedSdk(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SC_MOBILE_SDK_CACHE", Context.MODE_PRIVATE);
        // Returns null before the first successful download, which loadSdk treats as a cache miss.
        return preferences.getString("SDK", null);
    }

    private static void saveCachedSdk(@NonNull Context context, @Nullable String value) {
        SharedPreferences preferences = context.getSharedPreferences("SC_MOBILE_SDK_CACHE", Context.MODE_PRIVATE);
        //noinspection ConstantConditions
        preferences.edit().putString("SDK", value).apply();
    }

    private static long getCacheTimestamp(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SC_MOBILE_SDK_CACHE", Context.MODE_PRIVATE);
        return preferences.getLong("TIMESTAMP", 0L);
    }

    private static void saveCacheTimestamp(@NonNull Context context, long value) {
        SharedPreferences preferences = context.getSharedPreferences("SC_MOBILE_SDK_CACHE", Context.MODE_PRIVATE);
        preferences.edit().putLong("TIMESTAMP", value).apply();
    }

    /**
     * Helper class to create http url connections.
     */
    static class HttpUrlConnectionFactory {
        @Nullable
        HttpURLConnection createConnection(@NonNull String url) throws IOException {
            // openConnection only prepares the connection; loadSdk opens it with connect().
            return (HttpURLConnection) new URL(url).openConnection();
        }
    }

    /**
     * Helper interface for asynchronous load of the sdk.
     */
    interface SdkCacheListener {
        void onSdkLoaded(@NonNull String sdk);
    }
}
