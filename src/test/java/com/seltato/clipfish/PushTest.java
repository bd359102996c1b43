package com.seltato.clipfish;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A15 from the app's start: the main screen registers the app for push with the GCM stand-in and keeps its token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void theMainScreenRegistersForPushWithTheAppsSender() throws Exception {
        Context context = AppHarness.context();
        SharedPreferences push = context.getSharedPreferences("PushHelper", 0);
        app.launch();
        AppHarness.waitFor("the registration", () -> push.contains("registration_id"));
        assertEquals(GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_sender_id)),
                push.getString("registration_id", null));
        assertEquals(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode,
                push.getInt("app_version", 0));
    }
}
