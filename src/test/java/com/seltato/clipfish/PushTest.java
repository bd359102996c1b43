package com.seltato.clipfish;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.seltato.clipfish.push.WatchboxGcmListenerService;
import com.seltato.clipfish.ui.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: the main screen registers the app for push with the GCM stand-in and keeps its token; a
 * push message shows as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void theMainScreenRegistersForPushAndAMessageShowsAsANotification() throws Exception {
        Context context = AppHarness.context();
        SharedPreferences push = context.getSharedPreferences("PushHelper", 0);
        app.launch();
        AppHarness.waitFor("the registration", () -> push.contains("registration_id"));
        assertEquals(GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_sender_id)),
                push.getString("registration_id", null));
        assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode,
                push.getInt("app_version", 0));

        // a message for the app arrives: it shows as a notification that opens the video's link
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", context.getString(R.string.gcm_sender_id)).putExtra("title", "Neu: Berge im Winter")
                .putExtra("message", "Ein Film über die Alpen.").putExtra("url", "clipfish://video/1006");
        Robolectric.buildService(WatchboxGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(0);
        // Android 8 and later drop a notification without a channel unless the app targets an SDK before them
        assertTrue(shown.getChannelId() != null || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        assertEquals("Neu: Berge im Winter", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ein Film über die Alpen.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("clipfish://video/1006", tap.getDataString());
    }

    @Test
    public void aKeptTokenServesWhileTheAppVersionStaysAndIsRenewedAfterAnUpdate() throws Exception {
        Context context = AppHarness.context();
        SharedPreferences push = context.getSharedPreferences("PushHelper", 0);
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        push.edit().putString("registration_id", "kept").putInt("app_version", version).commit();
        app.launch();
        Thread.sleep(300);
        AppHarness.idle();
        assertEquals("kept", push.getString("registration_id", null));

        // an update: the next start registers again
        push.edit().putInt("app_version", version - 1).commit();
        app.launch();
        AppHarness.waitFor("the new registration", () -> !"kept".equals(push.getString("registration_id", null)));
        assertEquals(GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_sender_id)),
                push.getString("registration_id", null));
        assertEquals(version, push.getInt("app_version", 0));
    }
}
