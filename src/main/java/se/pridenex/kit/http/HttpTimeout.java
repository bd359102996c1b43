package se.pridenex.kit.http;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A countdown shared by any number of requests. It moves INITIALIZED, then RUNNING, then FINISHED
 * once and never resets, so one instance serves one round of requests.
 */
public class HttpTimeout {
    private List<HttpRequestor.AsyncHttpRequest> pendingRequests = new ArrayList<HttpRequestor.AsyncHttpRequest>();
    private HttpTimeout.State state = State.INITIALIZED;
    private int delayMillis;

    /**
     Create a timer that lasts a set amount of time before flagging that
     all of its linked requests are to be forced to end.
     @param delayMillis the fixed amount of time that a request has available
     before being forced to terminate. This value is in milliseconds.
     */
    public HttpTimeout(int delayMillis) {
        // Zero and negative delays are rejected.
        if (delayMillis <= 0) {
            throw new IllegalArgumentException("Timeout delay needs to be > 0.");
        }

        this.delayMillis = delayMillis;
    }

    /**
     Get the time-elapsed state of this object.
     @return true if the timer has expired, false otherwise
     */
    public boolean isFinished() {
        return state == State.FINISHED;
    }

    /**
     Get the running state of this object.
     @return true if the timer is running, false otherwise
     */
    public boolean isRunning() {
        return state == State.RUNNING;
    }

    /**
     * Requests registered after expiry fail immediately. Earlier ones are kept until the timer
     * fires, and each request's notified flag stops a second report.
     */
    public void register(HttpRequestor.AsyncHttpRequest request) {
        if (state != State.FINISHED) {
            pendingRequests.add(request);
        } else {
            request.deliverFailure("requestTimeout", "Timed out after: " + delayMillis + " ms.");
        }
    }

    /**
     Begin to count down the specified period that this timer was created with before
     all requests linked to this object are forced to end.
     */
    public void start() {
        // Repeated calls are ignored, so the first start fixes the deadline.
        if (state != State.INITIALIZED) {
            return;
        }

        state = State.RUNNING;

        // Runs on the main looper, so the state change and the failure callbacks happen on the
        // main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                state = State.FINISHED;

                for (HttpRequestor.AsyncHttpRequest request : pendingRequests) {
                    request.deliverFailure("requestTimeout", "Timed out after: " + delayMillis + " ms.");
                }
            }
        }, delayMillis);
    }

    private enum State {
        INITIALIZED,
        RUNNING,
        FINISHED
    }
}
