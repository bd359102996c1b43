package com.seltato.clipfish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.ui.ExoPlayerActivity;
import com.seltato.clipfish.ui.HomeFragment;
import com.seltato.clipfish.ui.MainActivity;
import com.seltato.clipfish.ui.SpecialFragment;
import com.seltato.clipfish.ui.SplashScreenActivity;
import com.seltato.clipfish.util.Session;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import static com.seltato.clipfish.AppHarness.context;
import static com.seltato.clipfish.AppHarness.texts;
import static com.seltato.clipfish.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and its deep links, from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void startLoadsTheConfigKeepsTheCountryAndShowsTheHomeScreensModules() throws Exception {
        app.backend.setCountry("AT");
        MainActivity main = app.launch();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        waitFor("the config's modules on the home screen", () -> texts(main).containsAll(
                Arrays.asList("Neu", "Berge im Winter", "Serien", "Die Küste", "Kategorien", "Filme")));
        assertTrue(app.backend.requests().get(0).startsWith("GET /devapi/config?"));
        assertEquals("AT", Session.getInstance(main).getConfig().getItems().getCountryCode());
        assertTrue(context().getSharedPreferences("CONFIG", 0).getString("configJson", "").contains("\"countryCode\":\"AT\""));
    }

    @Test
    public void killSwitchShowsItsPageAndStopsTheStart() throws Exception {
        app.backend.config().addProperty("kill_switch", 1);
        app.backend.config().addProperty("kill_until", Integer.MAX_VALUE);
        SplashScreenActivity splash = app.startSplash(null);

        WebView page = splash.findViewById(R.id.killswitch_webview);
        waitFor("the kill switch page", () -> page.getVisibility() == View.VISIBLE);
        assertEquals(app.server.url() + "/devapi/killswitch", shadowOf(page).getLastLoadedUrl());
        AppHarness.idle();
        assertNull(shadowOf(context()).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertNull(context().getSharedPreferences("CONFIG", 0).getString("configJson", null));
    }

    @Test
    public void videoDeepLinkOpensTheVideoInThePlayer() throws Exception {
        app.launch(Uri.parse("clipfish://video/1006"));

        Intent player = app.nextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Berge im Winter", ((VideoItem) player.getParcelableExtra("VIDEO")).getTitle());
        assertEquals(0, player.getIntExtra("START_POSITION", -1));
        assertTrue(app.backend.requests().toString().contains("GET /devapi/id/1006?"));
    }

    @Test
    public void specialDeepLinkOpensTheSpecialsVideos() throws Exception {
        MainActivity main = app.launch(Uri.parse("clipfish://special/12"));

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SpecialFragment);
        waitFor("the special's videos", () -> texts(main).containsAll(
                Arrays.asList("Stadtgeschichten", "Stadtgeschichten, Folge 1", "Stadtgeschichten, Folge 2")));
    }

    @Test
    public void specialLinkToNoKnownSpecialOpensTheMainScreen() throws Exception {
        for (String link : new String[]{"clipfish://special/4242", "clipfish://special/stadt"}) {
            MainActivity main = app.launch(Uri.parse(link));
            assertTrue(link, main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        }
    }

    @Test
    public void failedConfigOffersARetryUntilTheConfigLoads() throws Exception {
        System.setProperty("clipfish.server.url", app.server.url() + "/missing/");
        app.startSplash(null);
        waitFor("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notFound = ShadowAlertDialog.getLatestAlertDialog();

        StubServer closed = StubServer.start(new StubServer.Api[]{server -> { }});
        closed.stop();
        System.setProperty("clipfish.server.url", closed.url() + "/devapi/");
        notFound.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the retry dialog for the unreachable server", () -> ShadowAlertDialog.getLatestAlertDialog() != notFound);
        assertNull(shadowOf(context()).getNextStartedActivity());

        System.setProperty("clipfish.server.url", app.server.url() + "/devapi/");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainActivity main = app.follow(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void withoutNetworkTheHomeScreenSaysSoAndLoadsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.launch();

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Verbindungsfehler"));
        assertEquals(1, app.backend.requests().size());
    }

    @Test
    public void unknownVideoLinkShowsAnErrorAndThenTheMainScreen() throws Exception {
        app.startSplash(Uri.parse("clipfish://video/4242"));
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(shadowOf(context()).getNextStartedActivity());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = app.follow(MainActivity.class);
        assertNull(main.getIntent().getParcelableExtra("VideoItem"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
