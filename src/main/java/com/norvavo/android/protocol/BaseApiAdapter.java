/*
 * Sends serialized requests through a Network and logs the endpoint, body, response and any
 * failure at debug level. doRequestWithLogs runs toJson, logs the body, sends it, logs the result
 * and returns the JSON. CoreApiAdapter also uses the protected network field directly for uploads.
 */
package com.norvavo.android.protocol;

import android.util.Log;

import com.norvavo.android.log.LibLog;
import com.norvavo.android.network.Network;

import java.io.IOException;

import org.json.JSONObject;

public class BaseApiAdapter {
    protected Network network = new Network();

    protected JSONObject doRequestWithLogs(String endpoint, Request req) throws ApiInterface.ApiException {
        // Null username and password are passed to Network.sendRequest, which decides what they mean; only
        // login supplies them.
        return doRequestWithLogs(endpoint, req, null, null);
    }

    /**
     * An IOException from sending is logged and then wrapped. Because ApiException is itself an
     * IOException, one thrown by the network layer ends up as the cause of a new ApiException.
     */
    JSONObject doRequestWithLogs(String endpoint, Request req, String username,
                                 String password) throws ApiInterface.ApiException {
        try {
            String body = req.toJson();
            logRequest(endpoint, body);

            JSONObject respJSON = network.sendRequest(endpoint, body, username, password);
            // If the network returns no object, String.valueOf logs "null" and that null is
            // returned unchanged.
            logResponse(endpoint, String.valueOf(respJSON));

            return respJSON;

        } catch (IOException e) {
            logError(endpoint, e);
            throw new ApiInterface.ApiException(e);
        }
    }

    void logRequest(String endpoint, String body) {
        LibLog.dbg("Request to: " + endpoint);
        LibLog.dbg("With body:");
        LibLog.dbg(body);
    }

    void logResponse(String endpoint, String rawResult) {
        LibLog.dbg("Return from: " + endpoint);
        LibLog.dbg("With response:");
        LibLog.dbg(rawResult);
    }

    void logError(String endpoint, Exception e) {
        LibLog.dbg("Exception from: " + endpoint);
        LibLog.dbg(Log.getStackTraceString(e));
    }
}
