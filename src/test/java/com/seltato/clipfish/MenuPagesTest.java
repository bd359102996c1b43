/*
 * Exercises the drawer's pages and the start's dialogs through the same harness and BrowseTest's
 * moves: favourites marked in the player and kept in the local FAVORITES table, the privacy
 * screen's switches, the imprint page, and dialogs driven by the backend's config. Favourites are
 * checked both on screen and directly in the table through favourites(), which opens and closes
 * its own adapter on each call. Tests that seed the table do it before launch, so the app finds
 * those ids on its first visit to Favoriten.
 */
package com.seltato.clipfish;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.seltato.clipfish.ui.ExoPlayerActivity;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.ui.FavoritesFragment;
import com.seltato.clipfish.ui.HomeFragment;
import com.seltato.clipfish.ui.ImprintActivity;
import com.seltato.clipfish.ui.MainActivity;
import com.seltato.clipfish.ui.PrivacyActivity;
import com.seltato.clipfish.ui.SpecialFragment;
import com.seltato.clipfish.video.VideoItemDbAdapter;
import com.seltato.clipfish.video.VideoItemTable;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import de.infonline.lib.IOLSession;
import de.seltato.reporting.AgofHelper;
import de.seltato.reporting.AnalyticsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.seltato.clipfish.AppHarness.context;
import static com.seltato.clipfish.AppHarness.texts;
import static com.seltato.clipfish.AppHarness.waitFor;
import static com.seltato.clipfish.BrowseTest.click;
import static com.seltato.clipfish.BrowseTest.list;
import static com.seltato.clipfish.BrowseTest.longPress;
import static com.seltato.clipfish.BrowseTest.pick;
import static com.seltato.clipfish.BrowseTest.shown;
import static com.seltato.clipfish.BrowseTest.tap;
import static com.seltato.clipfish.BrowseTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's pages and the start's dialogs: privacy centre, imprint, rating, feedback and info popup. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void favouriteAddedInThePlayerIsListedFromTheServerAndRemoved() throws Exception {
        MainActivity main = app.launch();
        pick(main, "Kategorien");
        waitFor("the series tiles", () -> texts(main).contains("Die Küste"));
        click(main.findViewById(R.id.container), "Die Küste");
        RecyclerView videos = list(main, SpecialFragment.class, R.id.videoGallery);
        // The series has three videos; child 0 is the newest, Folge 3, whose id is 1003 as the
        // table check below shows.
        waitFor("the series' videos", () -> videos.getChildCount() == 3);
        tap(videos, 0);
        ExoPlayerActivity player = app.follow(ExoPlayerActivity.class);
        click(player.getWindow().getDecorView(), "Merken");
        // "Merken" writes the video's id to the table at once, before the player is left.
        assertEquals(Arrays.asList("1003"), favourites());
        // Finishing the player brings MainActivity back to the front for the next drawer pick.
        player.finish();

        pick(main, "Favoriten");
        RecyclerView list = list(main, FavoritesFragment.class, R.id.persistent_list);
        waitFor("the favourite", () -> list.getChildCount() == 1 && title(list.getChildAt(0)).equals("Die Küste, Folge 3"));
        // The listed favourite's details come from the server through a POST to videolist, not
        // from the table alone.
        assertTrue(app.backend.requests().toString().contains("POST /devapi/videolist?"));

        // The long press opens a menu whose "Löschen" entry removes the one favourite from both
        // list and table.
        longPress(list, 0);
        click(main.getWindow().getDecorView(), "Löschen");
        waitFor("the emptied list", () -> list.getAdapter().getItemCount() == 0 && list.getChildCount() == 0);
        assertEquals(Collections.emptyList(), favourites());
    }

    @Test
    public void favouritesDropVideosNoLongerAvailableAndDeleteAllEmptiesTheTableAfterAsking() throws Exception {
        // Only ids are stored; 1008 and 1003 are seeded, and the test expects 1008 to be reported
        // unavailable and dropped.
        VideoItemDbAdapter db = new VideoItemDbAdapter(context(), VideoItemTable.FAVORITES).open();
        for (int id : new int[]{1008, 1003}) {
            VideoItem video = new VideoItem();
            video.setId(id);
            db.addVideoItem(video);
        }
        db.close();
        MainActivity main = app.launch();
        pick(main, "Favoriten");
        RecyclerView list = list(main, FavoritesFragment.class, R.id.persistent_list);
        waitFor("the available favourite", () -> list.getChildCount() == 1 && title(list.getChildAt(0)).equals("Die Küste, Folge 3"));
        // Dropping an unavailable favourite is announced with a "Hinweis" dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing() && texts(notice.getWindow().getDecorView()).contains("Hinweis"));
        assertEquals(Arrays.asList("1003"), favourites());

        longPress(list, 0);
        click(main.getWindow().getDecorView(), "Alle löschen");
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains("Alle Favoriten löschen?"));
        // "Alle löschen" asks first; only the "Ja" answer empties the table, then a toast confirms
        // and the app returns home.
        click(question.getWindow().getDecorView(), "Ja");
        assertEquals(Collections.emptyList(), favourites());
        assertEquals("Alle Favoriten gelöscht", ShadowToast.getTextOfLatestToast());
        waitFor("the home screen", () -> shown(main) instanceof HomeFragment);
    }

    @Test
    public void aFavouriteFoundUnavailableAfterTheScreenIsLeftIsStillDropped() throws Exception {
        VideoItemDbAdapter db = new VideoItemDbAdapter(context(), VideoItemTable.FAVORITES).open();
        VideoItem gone = new VideoItem();
        gone.setId(1008);
        db.addVideoItem(gone);
        db.close();
        // asked tells the test the request arrived; left holds the reply until the favourites
        // screen has been left.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        app.server.handle("/devapi/videolist", exchange -> {
            asked.countDown();
            try {
                // The handler waits on the server's thread, so only the response is delayed while
                // the app keeps running.
                left.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The reply marks 1008 unavailable.
            StubServer.send(exchange, 200, "application/json",
                    "{\"command\":\"videolist\",\"items\":[{\"vid\":1008,\"title\":\"\",\"available\":false}],"
                    + "\"openSearch_itemsPerPage\":1,\"openSearch_totalResults\":1,\"openSearch_startIndex\":1}");
        });
        MainActivity main = app.launch();
        pick(main, "Favoriten");
        list(main, FavoritesFragment.class, R.id.persistent_list);
        waitFor("the favourites' request", () -> asked.getCount() == 0);
        // Back leaves the favourites screen while its request is still unanswered.
        main.onBackPressed();
        waitFor("the home screen", () -> shown(main) instanceof HomeFragment);

        // Once released, the reply arrives after the screen is gone, yet 1008 must still leave the
        // table.
        left.countDown();
        waitFor("the unavailable favourite dropped", () -> favourites().isEmpty());
    }

    @Test
    public void privacyCentreSwitchesAreStoredAndSwitchTheirMeasurement() throws Exception {
        MainActivity main = app.launch();
        pick(main, "Datenschutz");
        PrivacyActivity privacy = app.follow(PrivacyActivity.class);
        assertTrue(texts(privacy).toString().contains("Diese App misst die Nutzung anonym"));
        click(privacy.getWindow().getDecorView(), "Privacy Center");
        waitFor("the privacy centre", () -> privacy.findViewById(R.id.agof_button) != null);

        SwitchCompat agof = privacy.findViewById(R.id.agof_button);
        SwitchCompat ga = privacy.findViewById(R.id.ga_button);
        SwitchCompat crashes = privacy.findViewById(R.id.bugsnag_button);
        SwitchCompat adTracking = privacy.findViewById(R.id.limit_ad_tracking_button);

        // The first click turns measurement on: the preference is stored true and a session runs;
        // the second click reverses both.
        agof.performClick();
        assertTrue(prefs().getBoolean("TRACKING_ENABLED", false));
        assertTrue(IOLSession.isRunning() && !AgofHelper.isOptedOut(privacy));
        agof.performClick();
        assertFalse(prefs().getBoolean("TRACKING_ENABLED", true));
        assertTrue(!IOLSession.isRunning() && AgofHelper.isOptedOut(privacy));

        // This switch starts checked, so one click opts out in the helper and in the analytics
        // library alike.
        assertTrue(ga.isChecked());
        ga.performClick();
        assertFalse(prefs().getBoolean("GA_OFFER", true));
        assertTrue(AnalyticsHelper.isOptedOut(privacy) && GoogleAnalytics.getInstance(privacy).getAppOptOut());

        // The crash switch and the installed default handler must agree; the preference is read
        // with the opposite of the switch as default, so the check passes only if the value was
        // really stored.
        assertEquals(crashes.isChecked(), bugsnagCatchesCrashes());
        crashes.performClick();
        assertEquals(crashes.isChecked(), prefs().getBoolean("BUGSNAG_TRACKING_ENABLED", !crashes.isChecked()));
        assertEquals(crashes.isChecked(), bugsnagCatchesCrashes());

        adTracking.performClick();
        assertTrue(prefs().getBoolean("LIMIT_TRACKING_ENABLED", false));
    }

    @Test
    public void imprintShowsTheImprint() throws Exception {
        MainActivity main = app.launch();
        pick(main, "Impressum");
        ImprintActivity imprint = app.follow(ImprintActivity.class);

        assertEquals("Impressum", imprint.getSupportActionBar().getTitle());
        WebView page = imprint.findViewById(R.id.webView);
        // The imprint page comes from loadDataWithBaseURL, so its HTML is checked instead of a
        // URL.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Videoportal GmbH"));
    }

    @Test
    public void ratingDialogComesAtTheConfiguredStartOnceOffersTheFeedbackMailAndTheInfoPopupShowsOnce() throws Exception {
        // feedback_counter 2 makes the rating dialog wait for the second launch; the info popup is
        // enabled with a given text.
        app.backend.config().addProperty("feedback_counter", 2);
        app.backend.config().addProperty("info_popup_enabled", 1);
        app.backend.config().addProperty("info_popup_text", "Neue Folgen jeden Freitag");

        app.launch();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Neue Folgen jeden Freitag", ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        // The first launch shows the info popup alone.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();

        // reset clears the record of shown dialogs, so the next count covers only the next launch.
        ShadowDialog.reset();
        app.launch();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(rating.isShowing());
        click(rating.getWindow().getDecorView(), "Feedback senden");
        // Feedback opens a chooser wrapping a SENDTO mail intent, and the rating dialog closes.
        Intent chooser = shadowOf(context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@videoportal.example", mail.getDataString());
        assertFalse(rating.isShowing());

        ShadowDialog.reset();
        app.launch();
        // A third launch shows no dialog: the rating and the info popup each come once.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static List<String> favourites() {
        VideoItemDbAdapter db = new VideoItemDbAdapter(context(), VideoItemTable.FAVORITES).open();
        try {
            // Ids come back as strings; the adapter is closed in finally even if the read throws.
            return db.getVideoItemIds();
        } finally {
            db.close();
        }
    }

    private static android.content.SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the switches' preferences are read from the same file the app
        // writes.
        return context().getSharedPreferences("AGOF", 0);
    }

    private static boolean bugsnagCatchesCrashes() {
        // The crash reporter counts as catching crashes when the default uncaught-exception
        // handler is its class, judged by the class name's package prefix.
        return Thread.getDefaultUncaughtExceptionHandler() != null
                && Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.bugsnag");
    }
}
