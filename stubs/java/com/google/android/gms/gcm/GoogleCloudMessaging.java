// Stand-in for GCM's GoogleCloudMessaging (play-services-gcm is not served, and GCM itself is shut down): a push
// service that registers the app for a sender and issues its registration token. One token per sender and install,
// kept in the service's own preferences until the app is reinstalled.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** Blocking, as the real call: returns the registration token of this install for the senders. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // Issues the token locally, without the network round trip GCM's register made.
        String senders = String.join(",", senderIds);
        SharedPreferences store = context.getSharedPreferences("stand-in.gcm", Context.MODE_PRIVATE);
        String token = store.getString(senders, null);
        if (token == null) {
            token = context.getPackageName() + ":" + senders + ":" + UUID.randomUUID();
            store.edit().putString(senders, token).commit();
        }
        return token;
    }
}
