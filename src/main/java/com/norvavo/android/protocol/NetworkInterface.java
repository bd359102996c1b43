/*
 * Abstracts the single send call used to reach the API. SIMPLE_NETWORK_INTERFACE delegates it to
 * Network.
 */
package com.norvavo.android.protocol;

import com.norvavo.android.network.Network;

import java.io.IOException;

import org.json.JSONObject;

public interface NetworkInterface {
    JSONObject sendRequest(String endpoint, String body, String username,
        String password) throws IOException;

    NetworkInterface SIMPLE_NETWORK_INTERFACE = new NetworkInterface() {
        @Override
        public JSONObject sendRequest(String endpoint, String body, String username, String password)
            throws IOException {
            // A new Network is built for every request; no instance is reused between calls.
            return new Network().sendRequest(endpoint, body, username, password);
        }
    };
}
