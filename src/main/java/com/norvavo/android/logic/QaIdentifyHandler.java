/*
 * Runs the identify request against the API on the SDK executor and reports the outcome to the
 * listener on the UI handler's thread. identify() queues this Runnable, and run() makes the
 * blocking call. It then posts either the server response or, on an ApiException, a default
 * response raised to full permission, after which it finalizes the login. All collaborators are
 * injected in the constructor, so they are set before identify() can be called.
 */
package com.norvavo.android.logic;

import android.os.Handler;

import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.model.Permission;

import ext.javax.inject.Inject;

public class QaIdentifyHandler implements Runnable {
    @Inject SdkExecutor applauseExecutor;
    @Inject AbstractClient abstractClient;

    @Inject ApiInterface apiInterface;
    @Inject Handler uiHandler;
    @Inject IdentifyFinishedListener identifyFinishedListener;
    @Inject IdentifyRequest identifyRequest;

    @Inject
    public QaIdentifyHandler() {
        // Self-injection here lets a plain new QaIdentifyHandler() work without going through the
        // factory.
        DaggerInjector.get().inject(this);
    }

    public void identify() {
        applauseExecutor.execute(this);
    }

    @Override
    public void run() {
        try {
            // Only ApiInterface.ApiException is caught; any other exception ends the task without
            // a listener call.
            IdentifyResponse result = apiInterface.identify(identifyRequest);
            dispatchIdentifyFinished(result);
        } catch (ApiInterface.ApiException e) {
            IdentifyResponse identifyResponse = IdentifyResponse.getDefault();
            identifyResponse.getBootstrap().permission = Permission.FULL;
            dispatchIdentifyFailed(identifyResponse);
            // Runs on the executor thread right after posting, without waiting for
            // onIdentifyFailed to run on the UI handler.
            abstractClient.finalizeLogin();
        }
    }

    private void dispatchIdentifyFinished(final IdentifyResponse response) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                    identifyFinishedListener.onIdentifyFinished(response);
            }
        });
    }

    void dispatchIdentifyFailed(final IdentifyResponse identifyResponse) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                identifyFinishedListener.onIdentifyFailed(identifyResponse);
            }
        });
    }

    public interface OnIdentifyFinishedListener {
        void onIdentifyFinished(IdentifyResponse identifyResponse);

        void onIdentifyFailed(IdentifyResponse identifyResponse);
    }
}
