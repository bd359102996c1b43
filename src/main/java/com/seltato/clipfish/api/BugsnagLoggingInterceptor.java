package com.seltato.clipfish.api;

import com.bugsnag.android.Bugsnag;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Copies the latest response body into the crash report tab "Api", so every report carries the
 * last payload seen.
 */
class BugsnagLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        // get the response of the next proceeded interceptor
        Response response = chain.proceed(chain.request());

        // read response body as a string
        MediaType contentType = response.body().contentType();
        // string() consumes the body, so it must be rebuilt below or downstream parsing would find
        // it empty; the whole body is held in memory.
        String newBodyString = response.body().string();

        Bugsnag.addToTab("Api", "Last-Response", newBodyString);

        // rebuild response body
        ResponseBody newBody = ResponseBody.create(contentType, newBodyString);

        // return response with new body
        return response.newBuilder().body(newBody).build();
    }
}
