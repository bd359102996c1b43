package com.seltato.clipfish;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.seltato.clipfish.ui.MainActivity;
import com.seltato.clipfish.ui.SplashScreenActivity;

import de.seltato.reporting.ReportingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.server.AdApi;
import stubs.server.BackendApi;
import stubs.server.PlayerApi;
import stubs.server.StubServer;
import stubs.server.SurveyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's test harness: the app from its start (the launcher under Robolectric) against the stub server.
 * Use it as a rule, {@code @Rule public final AppHarness app = new AppHarness();}: before each test it starts the
 * stub server (backend, player, ads, survey) and points the app at it ({@code clipfish.server.url}); after it, it
 * stops it and drops the ReportingManager singleton (it holds the application), so each test starts as a new process.
 * {@link #launch(Uri)} starts {@code SplashScreenActivity} as the system does (with an optional deep link), follows it
 * to {@code MainActivity} and waits until its screen shows; {@link #follow} starts the activity the app has just
 * started; {@link #waitFor} runs the main looper (its clock included) while the app's background threads work;
 * {@link #texts} is what a screen shows. A test may change {@code backend.config()} before the launch. The survey
 * stays unreachable unless a test sets {@code peltezo.survey.url} to {@code server.url()}. Tests in this package get
 * Google Play services on the device ({@link PlayServices}, in this package's robolectric.properties).
 */
public class AppHarness extends ExternalResource {

    public final BackendApi backend = new BackendApi();
    public final PlayerApi player = new PlayerApi();
    public final AdApi ads = new AdApi();
    public final SurveyApi survey = new SurveyApi();
    public StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start(backend, player, ads, survey);
        // The "/devapi/" suffix is why every recorded backend request starts with "GET /devapi/".
        // The property has to be set before the launch, because the app reads it from its start.
        System.setProperty("clipfish.server.url", server.url() + "/devapi/");
    }

    @Override
    protected void after() {
        // Both properties are cleared even when the test never set them, so the next test starts
        // without this test's server or survey.
        System.clearProperty("clipfish.server.url");
        System.clearProperty("peltezo.survey.url");
        // Stopped only after the properties are cleared, so no later read of the property points
        // at a stopped server.
        server.stop();
        // the next test's start is a new process: the reporting singleton that holds this test's application goes
        try {
            // If this field is ever renamed, getDeclaredField throws and every test fails in its
            // cleanup with an IllegalStateException.
            Field instance = ReportingManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher as the home screen does, or as a VIEW of the deep link when one is given. */
    public SplashScreenActivity startSplash(Uri deepLink) {
        // A null deep link means a start from the home screen.
        Intent intent = deepLink == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, deepLink);
        // The explicit component lets Robolectric build the launcher for either intent.
        intent.setClass(context(), SplashScreenActivity.class);
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
    }

    /** The start as a user makes it: the launcher, then the main screen it opens, shown with its fragment. */
    public MainActivity launch() throws Exception {
        return launch(null);
    }

    public MainActivity launch(Uri deepLink) throws Exception {
        startSplash(deepLink);
        MainActivity main = follow(MainActivity.class);
        // A found fragment is not enough. It must be resumed and its view on screen, or texts()
        // and clicks would see an empty screen.
        waitFor("the main screen's fragment", () -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            return shown != null && shown.isResumed() && shown.getView() != null && shown.getView().isShown();
        });
        return main;
    }

    /** Waits until the app starts an activity, checks that it is of the given class and starts it as the system does. */
    public <T extends Activity> T follow(Class<T> type) throws Exception {
        Intent intent = nextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the new activity posted during its setup, before the test looks at it.
        idle();
        return activity;
    }

    /** Waits until the app starts an activity and returns its intent (the activity is not created). */
    public Intent nextStartedActivity() throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in the array that
        // the lambda may assign.
        waitFor("an activity to be started", () -> (started[0] = shadowOf(context()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        return started[0];
    }

    /** Runs the main looper, 10 ms of its clock a step, until the condition holds; fails after 30 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The timeout is on the wall clock, 30 000 000 000 ns = 30 s, and each step sleeps 10 ms
        // of real time so background threads can work. A condition that already holds returns
        // without running the looper.
        for (long end = System.nanoTime() + 30_000_000_000L; !condition.call(); Thread.sleep(10)) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            // Moves the main looper's clock 10 ms ahead and runs the messages that fall due,
            // delayed ones included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the activity's window shows, in the order of its view tree. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a window (e.g. a dialog's decor view) or view shows. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Text views are leaves here. One with empty text is skipped and adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/{name}.png (real pixels need {@code @GraphicsMode(NATIVE)}). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist there.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Google Play services on the device, present and up to date (Robolectric's device has none); set for this
     * package's tests in its robolectric.properties.
     */
    @Implements(GooglePlayServicesUtilLight.class)
    public static class PlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            // Both overloads report SUCCESS, whatever minimum version is asked for.
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }
}
