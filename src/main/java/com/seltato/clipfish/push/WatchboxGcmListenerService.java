package com.seltato.clipfish.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.seltato.clipfish.R;
import com.seltato.clipfish.ui.SplashScreenActivity;

import de.seltato.notification.RTLiNotification;

/**
 * Shows a push message as a notification ("title", "message"); a tap starts the app, with the
 * message's "url" (a clipfish:// video or special link) as its deep link when it has one.
 */
public class WatchboxGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Intent open = new Intent(this, SplashScreenActivity.class);
        String url = data.getString("url");
        // Without a url the intent opens the splash screen plainly, with no action or data.
        if (url != null) {
            open.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        }
        new RTLiNotification.Builder(this)
                .setTitle(data.getString("title"))
                .setText(data.getString("message"))
                .setSmallIcon(R.drawable.ic_play_circle_filled)
                .setAutoCancel(true)
                .setBigText()
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .show();
    }
}
