package com.norvavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norvavo.android.dialog.DisableAppDialog;
import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.executors.SdkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;

import example.qahost.QaHostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.QaApi;
import stubs.server.StubServer;

/**
 * The QA SDK's core jobs, each from the example host's start (QaHostActivity, in a plain host Application) against
 * the stub server's QaApi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QaCoreJobsTest {
    /**
     * Matches the user added in setUp; returningTester stores it as saved credentials.
     */
    static final String TESTER = "tester@example.com";

    QaApi qa;
    StubServer server;
    QaApi.App app;
    Application context;

    @Before
    public void setUp() throws Exception {
        qa = new QaApi();
        server = StubServer.start(qa);
        // Each test starts its own stub server, so the SDK's server url is set again every time.
        System.setProperty("qa.server.url", server.url());
        app = qa.addApp("qa-app-key").addUser(TESTER, "secret", "Tess");
        context = RuntimeEnvironment.getApplication();
        // The SDK starts once per process; every test is a new process start of the host.
        Applause.started = false;
    }

    @After
    public void tearDown() throws Exception {
        // The SDK's workers may still be talking to the server: they finish first, so nothing they post
        // lands in the next test.
        settle();
        server.stop();
    }

    /** Waits, twice, until the SDK's worker threads have run what they hold, idling the main looper after each. */
    static void settle() throws Exception {
        // Work finished in one round may queue more on another executor or on the main looper; the
        // second round drains that.
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(3);
            SdkExecutor.DEFAULT.execute(done::countDown);
            NetworkExecutor.DEFAULT.execute(done::countDown);
            DatabaseExecutor.DEFAULT.execute(done::countDown);
            // The result is ignored: a stuck executor delays teardown by at most 10 seconds per
            // round instead of failing the test.
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tester who logged in on an earlier run: the SDK finds the credentials and logs in silently. */
    void returningTester() {
        // commit, not apply, so the credentials are on disk before the host starts.
        context.getSharedPreferences("sdk.preferences", Context.MODE_PRIVATE).edit()
                .putString("username", TESTER).putString("password", "secret").commit();
    }

    /**
     * A null mode ends in QA mode and "MARKET" in market mode, as the tests assert.
     */
    void startHost(String key, String mode) {
        Intent intent = new Intent(context, QaHostActivity.class)
                .putExtra(QaHostActivity.EXTRA_API_KEY, key).putExtra(QaHostActivity.EXTRA_MODE, mode);
        // setup drives the activity through create, start and resume.
        Robolectric.buildActivity(QaHostActivity.class, intent).setup();
    }

    QaApi.Session awaitSession(String user) throws Exception {
        await("a session of " + user, () -> sessionOf(user) != null);
        // Returns the user's first session in the map's iteration order.
        return sessionOf(user);
    }

    QaApi.Session sessionOf(String user) {
        for (QaApi.Session session : qa.sessions.values()) {
            if (session.user.equals(user)) {
                return session;
            }
        }
        return null;
    }

    /** Runs the main looper while the SDK's threads work, until the condition holds. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 20 seconds. Idling before each check runs whatever the SDK
        // posted to the main thread.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    String issues() {
        return qa.messagesOf("ISSUE").toString();
    }

    @Test
    public void startInQaModeIdentifiesAndLogsTheTesterIn() throws Exception {
        returningTester();
        startHost("qa-app-key", null);

        QaApi.Session session = awaitSession(TESTER);
        // Exactly one identify per start.
        assertEquals(1, qa.identifyCount.get());
        assertEquals("QA_MODE", session.loginRequest.get("mode").getAsString());
        assertEquals("qa-app-key", session.loginRequest.get("application_key").getAsString());
        assertTrue(session.loginRequest.getAsJsonObject("initial_condition").has("build"));
        // The SDK's session stays local until the server's answer arrives.
        await("the server's session in the SDK", () -> !DaggerInjector.get().getSession().isLocal());
    }

    @Test
    public void aDeviceThatReportsNoWifiStillStartsASession() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A phone on mobile data only (Robolectric's network infos carry no type name of their own).
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        // No wifi info at all, yet the login's interfaces must still carry a wifi entry.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        returningTester();
        startHost("qa-app-key", null);

        QaApi.Session session = awaitSession(TESTER);
        assertTrue(session.loginRequest.getAsJsonObject("initial_condition").getAsJsonObject("networking")
                .getAsJsonObject("interfaces").has("wifi"));
    }

    @Test
    public void startInMarketModeLogsInAnonymously() throws Exception {
        startHost("qa-app-key", "MARKET");

        // The anonymous user name that market mode logs in with.
        QaApi.Session session = awaitSession("anonymous@apphance.com");
        assertEquals("MARKET_MODE", session.loginRequest.get("mode").getAsString());
    }

    @Test
    public void anUnknownAppKeyIsDisabledAndGetsNoSession() throws Exception {
        returningTester();
        // A key QaApi does not know, unlike "qa-app-key" added in setUp.
        startHost("not-registered", null);

        await("the disable dialog", () -> shows(DisableAppDialog.class));
        assertTrue(qa.sessions.isEmpty());
    }

    @Test
    public void aCrashOfTheHostIsStoredAndUploaded() throws Exception {
        returningTester();
        startHost("qa-app-key", null);
        awaitSession(TESTER);

        // The exception reaches the default uncaught-exception handler. join waits until the
        // thread and that handler have finished before uploads are triggered.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("host crashed here");
        });
        thread.start();
        thread.join();
        // Triggers the upload of what was stored.
        SdkApi.IMPLEMENTATION.goOnline();

        await("the crash on the server", () -> issues().contains("host crashed here"));
        assertTrue(issues().contains("CRASH"));
    }

    @Test
    public void hostLogsAtOrAboveTheServerLevelAreUploaded() throws Exception {
        returningTester();
        startHost("qa-app-key", null);
        awaitSession(TESTER);

        // The asserts place the server's level above debug and at or below warning.
        Log.d("HostTag", "debug line below the level");
        Log.w("HostTag", "warning line from the host");
        SdkApi.IMPLEMENTATION.goOnline();

        await("the log on the server", () -> qa.messagesOf("LOG").toString().contains("warning line from the host"));
        String logs = qa.messagesOf("LOG").toString();
        assertTrue(logs.contains("HostTag"));
        assertTrue(!logs.contains("debug line below the level"));
    }

    @Test
    public void powerAndLocationChangesAreRecordedAsConditions() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        returningTester();
        startHost("qa-app-key", null);
        awaitSession(TESTER);
        // simulateLocation reaches only registered listeners, so wait until the SDK has registered
        // one.
        await("the location watcher", () -> !shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        // Battery at 37 on a scale of 100; the recorded condition is expected to carry "level":37.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.52);
        location.setLongitude(13.405);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        // Delivers the location callback before going online.
        shadowOf(Looper.getMainLooper()).idle();
        SdkApi.IMPLEMENTATION.goOnline();

        await("both conditions on the server", () -> {
            String conditions = qa.messagesOf("CONDITION").toString();
            return conditions.contains("\"level\":37") && conditions.contains("52.52");
        });
    }

    /** Stores a problem report with one screenshot, as the report screen sends it; returns the screenshot. */
    byte[] reportWithScreenshot(String title) throws Exception {
        // All that matters is that the bytes come back unchanged; Arrays.equals compares them
        // below.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff, '\r', '\n'};
        File file = new File(context.getFilesDir(), "screen_test.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        BugModel bug = DaggerInjector.get().getBug();
        bug.generateIssueId();
        bug.setTitle(title);
        bug.addAttachment(new ImageAttachmentModel(file.getAbsolutePath()));
        // A clone goes into the session. issueId is read from the original, which carries the same
        // id.
        DaggerInjector.get().getSession().put((BugModel) bug.clone());
        issueId = bug.getIssueId();
        return png;
    }

    String issueId;

    void startForUploads() throws Exception {
        returningTester();
        context.getSharedPreferences("sdk.preferences", Context.MODE_PRIVATE).edit().putBoolean("cellularUpload", true).commit();
        startHost("qa-app-key", null);
        awaitSession(TESTER);
    }

    @Test
    public void aReportGoesUpAsAMessageAndItsScreenshotAsAMultipartUpload() throws Exception {
        startForUploads();
        byte[] png = reportWithScreenshot("Button does nothing");

        await("the uploaded screenshot", () -> !qa.attachmentsOf(issueId).isEmpty());
        assertTrue(issues().contains("Button does nothing"));
        // The multipart field is "screenshot" here; with api_v2_uploads it is "file".
        assertEquals("screenshot", qa.attachmentsOf(issueId).get(0).field);
        assertTrue(Arrays.equals(png, qa.attachmentsOf(issueId).get(0).data));
    }

    @Test
    public void withV2UploadsTheScreenshotGoesToTheStorageTheServerNames() throws Exception {
        app.configure("api_v2_uploads", new JsonPrimitive(true));
        startForUploads();
        byte[] png = reportWithScreenshot("Second upload path");

        await("the stored screenshot", () -> !qa.attachmentsOf(issueId).isEmpty());
        assertEquals("file", qa.attachmentsOf(issueId).get(0).field);
        assertTrue(Arrays.equals(png, qa.attachmentsOf(issueId).get(0).data));
    }

    @Test
    public void theReportNotificationOpensTheReportDialog() throws Exception {
        returningTester();
        startHost("qa-app-key", null);
        awaitSession(TESTER);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: the report notification.
        await("the report notification", () -> shadowOf(manager).getAllNotifications().size() == 1);

        // Sending the content intent stands for tapping the notification.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        await("the report dialog", () -> shows(ReportDialog.class));
    }

    @Test
    public void anUpdateTheServerRecommendsIsToldAfterLogin() throws Exception {
        JsonObject update = new JsonObject();
        update.addProperty("link", "http://updates.example/app");
        // A bootstrap "update" entry makes the SDK show a toast about a newer version.
        app.bootstrap.add("update", update);
        returningTester();
        startHost("qa-app-key", null);
        awaitSession(TESTER);

        await("the update toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("newer version"));
    }

    @Test
    public void anOfflineSessionIsKeptAndSentOnceTheServerAnswers() throws Exception {
        returningTester();
        // The stub server answers nothing while offline, so the SDK falls back to a local session.
        qa.offline = true;
        startHost("qa-app-key", null);
        // isReady comes first, so get() runs only once the injector exists.
        await("the local session", () -> DaggerInjector.isReady() && DaggerInjector.get().getSession().isLocal()
                && DaggerInjector.get().getBootstrapConfiguration() != null);
        // Logged while the session is still local.
        Log.e("HostTag", "written while offline");

        qa.offline = false;
        SdkApi.IMPLEMENTATION.goOnline();

        QaApi.Session session = awaitSession(TESTER);
        await("the offline log in the server's session", () -> qa.messagesOf("LOG").toString().contains("written while offline"));
        // The offline packets were sent under the server session's key.
        assertTrue(qa.packets.toString().contains(session.key));
    }

    @Test
    public void afterLoginEveryOnlineSwitchIdentifiesAgainAndADisabledAppIsShut() throws Exception {
        returningTester();
        startHost("qa-app-key", null);
        awaitSession(TESTER);
        await("the first identify", () -> qa.identifyCount.get() == 1);

        // With permissions NONE, the next identify disables the app.
        app.bootstrap.addProperty("permissions", "NONE");
        // An array so the lambda can update it. goOnline is repeated at most every 500 ms, since
        // an early call may come before the refresh can start.
        long[] last = {0};
        // The refresh starts once the login has reached the plugins on the main thread.
        await("another identify", () -> {
            if (System.currentTimeMillis() - last[0] > 500) {
                last[0] = System.currentTimeMillis();
                SdkApi.IMPLEMENTATION.goOnline();
            }
            return qa.identifyCount.get() > 1;
        });
        await("the disable dialog", () -> shows(DisableAppDialog.class));
    }

    static boolean shows(Class<? extends View> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked; an older one still showing is not.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), type);
    }

    static boolean find(View view, Class<? extends View> type) {
        // Searches the view tree depth-first; the first match ends the search.
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
