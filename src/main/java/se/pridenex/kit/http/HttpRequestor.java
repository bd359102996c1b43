package se.pridenex.kit.http;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
Sends a HTTP GET request to the server on a background thread
and then responds to the caller with the response content.
*/
public class HttpRequestor {
    /**
     * Shared by every HttpRequestor instance and created on the first request made on Honeycomb or
     * later.
     */
    static ThreadPoolExecutor executor;

    /**
     Issue a request to a given url and listen for the result of that
     request.
     @param urlToRequest the url to be requested.
     @param listener will be notified about the result of the request
     */
    public void request(String urlToRequest, final HttpRequestListener listener) {
        // Uses a default timeout of 4000 ms, i.e. four seconds.
        requestWithTimeout(urlToRequest, listener, 4000);
    }

    /**
     Issue a request to a given url and listen for the result of that
     request.
     @param urlToRequest the url to be requested.
     @param listener will be notified about the result of the request
     @param timeoutMillis the fixed amount of time that a request has available
     before being forced to terminate. This value is in milliseconds.
     */
    public void requestWithTimeout(String urlToRequest, final HttpRequestListener listener, int timeoutMillis) {
        // Each call gets its own HttpTimeout, so the countdown covers only this request. Zero or
        // negative values throw IllegalArgumentException.
        requestWithTimeout(urlToRequest, listener, new HttpTimeout(timeoutMillis));
    }

    /**
     Issue a request to a given url and listen for the result of that
     request.
     @param urlToRequest the url to be requested.
     @param listener will be notified about the result of the request.
     Only one of its methods will be called.
     @param timeout an object that defines the amount
     of time that a request has available
     before being forced to terminate.
     */
    public void requestWithTimeout(String urlToRequest, final HttpRequestListener listener, HttpTimeout timeout) {
        URL url;

        // An unparseable URL is reported on the calling thread, and no task is started.
        try {
            url = new URL(urlToRequest);
        } catch(MalformedURLException e) {
            listener.onFailure("requestFailed", "Invalid URL, " + urlToRequest + ", " + e.getMessage());
            return;
        }

        AsyncHttpRequest request = new AsyncHttpRequest(listener, timeout);

        // From Honeycomb on, AsyncTask.execute runs tasks one after another. The dedicated
        // executor lets tracking requests run in parallel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (executor == null) {
                // Keeps one core thread and has no upper bound. SynchronousQueue holds no tasks,
                // so each submission without an idle thread starts a new thread. Extra idle
                // threads exit after 16 seconds.
                executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 16, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
            }
            request.executeOnExecutor(executor, url);
        } else {
            request.execute(url);
        }
    }

    /**
     * Fetches one URL and reports to the listener at most once, with either the body or a failure.
     * The notified flag keeps the timeout and the task from both reporting.
     */
    class AsyncHttpRequest extends AsyncTask<URL, String, String> {
        private URL url;
        private HttpTimeout timeout = null;
        private boolean notified = false;
        private String errorType = null;
        private String errorMessage = null;
        private HttpRequestListener listener;

        public AsyncHttpRequest(HttpRequestListener listener, HttpTimeout timeout) {
            this.listener = listener;
            this.timeout = timeout;
        }

        @Override
        protected String doInBackground(URL... urls) {
            return fetchContent(urls);
        }

        protected String fetchContent(URL... urls) {
            // Registering before the isFinished check means an already expired timeout fails this
            // request at once, through register.
            timeout.register(this);

            if (timeout.isFinished()) {
                errorType = "requestTimeout";
                errorMessage = "Timeout has been triggered for the current request.";
                this.cancel(true);
            } else {
                // A timeout shared by several requests starts only once. Later requests join the
                // running countdown instead of restarting it.
                if (!timeout.isRunning()) {
                    timeout.start();
                }
            }

            url = urls[0];

            BufferedReader reader = null;
            StringBuilder text = new StringBuilder();

            try {
                // MalformedURLException is an IOException, so a URL without a host ends up as
                // requestFailed below.
                if (url.getHost() == null) throw new MalformedURLException("malformed URL: " + url.toString());

                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                int responseCode = connection.getResponseCode();

                // Only 200 counts as success. Any other code, including other 2xx codes, fails
                // with the code and message.
                if (responseCode == 200) {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    String line;

                    // readLine strips line terminators, so the joined body contains no newlines.
                    while ((line = reader.readLine()) != null) {
                        text.append(line);
                    }
                } else {
                    errorType = "requestFailed";
                    errorMessage = url.toString() + " responded with response code: " + responseCode + ", " + connection.getResponseMessage();
                    // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute,
                    // which delivers errorType and errorMessage.
                    this.cancel(true);
                }
            } catch(SocketTimeoutException e) {
                errorType = "requestTimeout";
                errorMessage = e.getMessage();
                this.cancel(true);
            } catch(IOException e) {
                errorType = "requestFailed";
                errorMessage = e.getMessage();
                this.cancel(true);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch(IOException e) {
                    // A failing close overwrites the error fields but does not cancel, so the body
                    // already read is still delivered.
                    errorType = "requestFailed";
                    errorMessage = e.getMessage();
                }
            }

            return text.toString();
        }

        @Override
        protected void onPostExecute(String msg) {
            deliverResult(msg);
        }

        @Override
        protected void onCancelled() {
            deliverFailure(errorType, errorMessage);
        }

        /**
         * Together with deliverFailure, the notified flag makes onResponse and onFailure mutually
         * exclusive.
         */
        protected void deliverResult(String msg) {
            if (notified == false) {
                notified = true;

                listener.onResponse(msg);
            }
        }

        /**
         * HttpTimeout calls this from the main thread, and register may call it from the
         * background thread. The callback is therefore always posted to the main looper.
         */
        public void deliverFailure(final String type, final String message) {
            if (notified == false) {
                notified = true;

                if (Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(type, message);
                        }
                    });
                } else {
                    listener.onFailure(type, message);
                }
            }
        }
    };

    /**
     * onResponse arrives through onPostExecute, and onFailure is posted to the main looper, except
     * for an invalid URL, which is reported on the caller's thread.
     */
    public interface HttpRequestListener {
        /**
         This method will be called with the result of a successful http request.
         @param msg the result of the request
         */
        void onResponse(String msg);
        /**
         This method will be called if the request was processed but no
         valid result could be obtained.
         @param type the cause of the failure (like "requestTimeout" if
         a certain timeout time was exceeded).
         @param message a human-readable description of the failure.
         */
        void onFailure(String type, String message);
    }
}
