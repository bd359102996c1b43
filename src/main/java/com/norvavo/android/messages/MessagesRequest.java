/*
 * Request that carries an already serialized JSON string and returns it unchanged from toJson.
 */
package com.norvavo.android.messages;

import com.norvavo.android.protocol.Request;

public class MessagesRequest implements Request {

    String json;

    public MessagesRequest(String json) {
        this.json = json;
    }

    @Override
    public String toJson() {
        return json;
    }
}
