/*
 * Sends an identify request and stores the response in the response cache. It then hands the
 * response to a new FrequentResultRunnable posted through the UI executor. The network call runs
 * on whichever thread calls run; only the result handling moves to the executor's thread.
 */
package com.norvavo.android.identify;

import com.norvavo.android.executors.UiExecutor;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyResponse;

import ext.javax.inject.Inject;

class FrequentQueryRunnable implements Runnable {

    ApiInterface apiInterface;
    ApiResponseCache apiResponseCache;
    UiExecutor uiExecutor;
    IdentifyRequest identifyRequest;

    @Inject
    public FrequentQueryRunnable(ApiInterface apiInterface,
                                 ApiResponseCache apiResponseCache,
                                 UiExecutor uiExecutor,
                                 IdentifyRequest identifyRequest) {
        this.apiInterface = apiInterface;
        this.apiResponseCache = apiResponseCache;
        this.uiExecutor = uiExecutor;
        this.identifyRequest = identifyRequest;
    }

    @Override
    public void run() {
        try {
            IdentifyResponse response = apiInterface.identify(identifyRequest);
            // The cache is updated before the result runnable is queued, so code reached from that
            // runnable sees the new response.
            apiResponseCache.setIdentifyResponse(response);
            FrequentResultRunnable frequentResultRunnable = Injector.get().getFrequentResultRunnable();
            frequentResultRunnable.setResponse(response);
            // On ApiException none of the following happens: the cache keeps its previous response
            // and nothing is posted.
            uiExecutor.post(frequentResultRunnable);
        } catch (ApiInterface.ApiException e) {
            // Ignore.
        }
    }

}
