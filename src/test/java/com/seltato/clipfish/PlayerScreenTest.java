package com.seltato.clipfish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.gson.Gson;
import com.seltato.clipfish.adapter.VideoItemListAdapter;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.data.HistoryEntry;
import com.seltato.clipfish.helper.HistoryHelper;
import com.seltato.clipfish.ui.ExoPlayerActivity;
import com.seltato.clipfish.ui.MainActivity;

import de.cyletra.vp2gen.Arthur;
import de.cyletra.vp2gen.ExampleHostActivity;
import de.cyletra.vp2gen.core.exo2.WidevineMediaDrmCallback;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.infonline.lib.IOLSession;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexAdsTest;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PlayerApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: a tapped video plays in the player screen with its ads, reports and controls, the watch progress
 * comes back as the resume dialog, and the playlist of recommendations plays a tapped video and then the next one; the
 * rules they rest on: the resume dialog's 97 % limit and the geoblocking and age gates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PridenexAdsTest.RealTimeAudioTrack.class)
public class PlayerScreenTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void aTappedVideoPlaysWithTheAdsAndReportsOfTheConfig() throws Exception {
        MainActivity main = app.launch();
        click(main.getWindow().getDecorView(), "Berge im Winter");
        // The count is taken before the player screen starts, so the event at this index is the
        // first one that screen logs.
        int agofBefore = IOLSession.events().size();
        ExoPlayerActivity player = app.follow(ExoPlayerActivity.class);
        assertEquals("Berge im Winter", player.getSupportActionBar().getTitle().toString());
        // the player screen reports the video's measurement codes
        IOLSession.Event shown = IOLSession.events().get(agofBefore);
        assertEquals("v1006", shown.category);
        assertEquals(app.server.url() + "/player/track/ivw/videoportal/video/1006", shown.comment);

        // a tap on the preroll from the config's ad server (under the controls shown at its start) opens its click-through
        ViewGroup video = Arthur.birth().sword(player).find().getPlayerViewFragment().getVideoRootView();
        // The tap must land while the controls shown at the preroll's start are up, so the test
        // waits for the start pixel first.
        play(() -> app.ads.pixels.contains("p-1006 start ticket"), 20);
        ExampleHostActivity.tap(video);
        // The click-through activity is started asynchronously, so the player keeps running until
        // it appears.
        play(() -> shadowOf(player).peekNextStartedActivity() != null, 5);
        Intent click = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals(app.server.url() + "/pridenex/click?ad=p-1006", click.getDataString());

        // the preroll plays through, then the content with its heartbeat
        play(() -> !app.player.hits("/player/track/heartbeat").isEmpty(), 40);
        assertTrue(app.ads.pixels.toString(), app.ads.pixels.contains("p-1006 impression ticket"));
        assertTrue(app.ads.pixels.toString(), app.ads.pixels.contains("p-1006 complete ticket"));
        assertFalse(app.player.hits("/player/media/v1006.wav").isEmpty());
        PlayerApi.Hit beat = app.player.hits("/player/track/heartbeat").get(0);
        assertEquals("1006", beat.query.get("videoid"));
        assertEquals("video/1006", beat.query.get("ivw"));
        assertEquals("videoportal", beat.query.get("angebot"));

        // once the controls shown at the start have faded, a tap on the video shows the app's at its bottom, not ExoPlayer's
        play(() -> player.findViewById(R.id.btn_toggleFullscreen) == null, 10);
        ExampleHostActivity.tap(video);
        assertFalse(Arthur.birth().sword(player).find().getPlayerViewFragment().getPlayerView().isControllerVisible());
        assertEquals(bottom(video), bottom(player.findViewById(R.id.lower_row)));
        // the app's controls: full screen shows the player alone, back leaves it; the play button pauses
        player.findViewById(R.id.btn_toggleFullscreen).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.playlist_container).getVisibility());
        // Back first leaves full screen; the player screen stays open.
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.findViewById(R.id.playlist_container).getVisibility());
        player.findViewById(R.id.btn_play).performClick();
        assertFalse(Arthur.birth().sword(player).find().getVideoPlayerControl().isPlaying());
    }

    @Test
    @Config(qualifiers = "w1100dp-h1800dp")
    public void aTouchOnTheSeekBarsThumbKeepsThePosition() throws Exception {
        // Ads are switched off so that the position counts content only.
        app.backend.config().getAsJsonObject("advertising").addProperty("pridenex", false);
        MainActivity main = app.launch();
        click(main.getWindow().getDecorView(), "Berge im Winter");
        ExoPlayerActivity player = app.follow(ExoPlayerActivity.class);
        MediaController.MediaPlayerControl control = Arthur.birth().sword(player).find().getVideoPlayerControl();
        // Past 5 s the thumb is away from the start of the bar, and the faded controls make the
        // tap show the app's controls.
        play(() -> control.getCurrentPosition() > 5000 && player.findViewById(R.id.btn_toggleFullscreen) == null, 20);
        ExampleHostActivity.tap(Arthur.birth().sword(player).find().getPlayerViewFragment().getVideoRootView());
        // Pausing fixes the position that the touch must leave unchanged.
        player.findViewById(R.id.btn_play).performClick();
        int at = control.getCurrentPosition();

        // down and up on the thumb (the pixel whose per mille is the bar's progress), as a finger that does not move
        SeekBar bar = player.findViewById(R.id.seek_bar);
        // This treats the progress as per mille of the track between the paddings. For example,
        // width 800, left padding 20 and progress 300 give x = 260, since round(240 × 1000 / 800)
        // = 300. The loop only ends if the progress is at most 1000.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        int x = bar.getPaddingLeft();
        while (Math.round((x - bar.getPaddingLeft()) * 1000f / width) < bar.getProgress()) {
            x++;
        }
        long now = SystemClock.uptimeMillis();
        // Down and up come at the same point 50 ms apart with no move in between, like a finger
        // resting on the thumb.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        AppHarness.idle();
        // The position may differ by up to 500 ms.
        assertEquals(at, control.getCurrentPosition(), 500);
    }

    @Test
    public void theProgressReachedComesBackAsTheResumeDialog() throws Exception {
        app.backend.config().getAsJsonObject("advertising").addProperty("pridenex", false);
        MainActivity main = app.launch();
        click(main.getWindow().getDecorView(), "Berge im Winter");
        // The controller is kept, unlike with follow, so the test can drive the lifecycle down
        // itself.
        ActivityController<ExoPlayerActivity> player = start(ExoPlayerActivity.class);
        play(() -> !app.player.hits("/player/media/v1006.wav").isEmpty(), 10);
        // This plays for at least 6 s of main-looper clock after the media request. The progress
        // stored below is in seconds.
        long until = SystemClock.uptimeMillis() + 6000;
        play(() -> SystemClock.uptimeMillis() > until, 20);
        // back to the main screen
        player.pause().stop().destroy();
        int progress = new HistoryHelper(main.getSharedPreferences("HISTORY", 0), new Gson()).getProgressForVideo(1006);
        assertTrue("progress " + progress, progress >= 3);

        click(main.getWindow().getDecorView(), "Berge im Winter");
        Dialog resume = ShadowDialog.getLatestDialog();
        assertTrue(resume.isShowing());
        resume.findViewById(R.id.button_video_resume).performClick();
        Intent again = app.nextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), again.getComponent().getClassName());
        // Resume passes the stored seconds unchanged as the start position.
        assertEquals(progress, again.getIntExtra("START_POSITION", -1));
        assertEquals(1006, ((VideoItem) again.getParcelableExtra("VIDEO")).getId());
    }

    @Test
    public void aVideoTappedInThePlaylistPlaysAndThenTheNextOne() throws Exception {
        MainActivity main = app.launch();
        click(main.getWindow().getDecorView(), "Berge im Winter");
        ExoPlayerActivity player = app.follow(ExoPlayerActivity.class);
        RecyclerView playlist = player.findViewById(R.id.playlist);
        AppHarness.waitFor("the recommendations", () -> playlist.getAdapter() != null && playlist.getAdapter().getItemCount() > 3);
        // the requested video comes first: the header shows it
        assertEquals("Berge im Winter", title(playlist, 0));
        String picked = title(playlist, 2);
        String next = title(playlist, 3);
        // Position 0 of the adapter is the header for the current video, so item index 1 is the
        // row at position 2.
        int id = ((VideoItemListAdapter) playlist.getAdapter()).getItems().get(1).getId();
        // The tap goes through the list's own touch handling, as a finger would, not through
        // performClick.
        touch(playlist, 2);
        assertEquals(picked, player.getSupportActionBar().getTitle().toString());
        assertEquals(picked, title(playlist, 0));

        // its preroll, the content with its end report, its postroll, then the next one
        play(() -> next.equals(player.getSupportActionBar().getTitle().toString()), 90);
        assertTrue(app.ads.pixels.toString(), app.ads.pixels.contains("po-" + id + " complete ticket"));
        boolean ended = false;
        for (PlayerApi.Hit hit : app.player.hits("/player/track/event")) {
            // Any event hit with event 4 and the picked id counts; they may come in any order.
            ended |= "4".equals(hit.query.get("event")) && String.valueOf(id).equals(hit.query.get("videoid"));
        }
        assertTrue(app.player.hits("/player/track/event").toString(), ended);
    }

    @Test
    public void theResumeDialogComesOnlyBeforeTheLastThreePercent() throws Exception {
        MainActivity main = app.launch();
        HistoryHelper history = new HistoryHelper(main.getSharedPreferences("HISTORY", 0), new Gson());
        // 97 % of the 5400 s are 5238 s: past them the video counts as watched and starts over
        history.addEntry(new HistoryEntry(1006, 5239));
        click(main.getWindow().getDecorView(), "Berge im Winter");
        Intent over = app.nextStartedActivity();
        assertEquals(0, over.getIntExtra("START_POSITION", -1));

        // Exactly 5238 still brings up the dialog, so the limit is inclusive.
        history.addEntry(new HistoryEntry(1006, 5238));
        click(main.getWindow().getDecorView(), "Berge im Winter");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_video_resume).performClick();
        assertEquals(5238, app.nextStartedActivity().getIntExtra("START_POSITION", -1));
    }

    @Test
    public void aVideoBlockedInTheUsersCountryTellsWhyAndDoesNotPlay() throws Exception {
        app.backend.setCountry("CH");
        MainActivity main = app.launch(Uri.parse("clipfish://video/1007"));
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertTrue(blocked.isShowing());
        assertEquals(main.getString(R.string.geoblocked_message),
                ((TextView) blocked.findViewById(android.R.id.message)).getText().toString());
        // Idling lets any pending start run before the test asserts that none happened.
        AppHarness.idle();
        assertNull(shadowOf(AppHarness.context()).getNextStartedActivity());
    }

    @Test
    public void aVideoRatedFromSixteenTellsWhyAndItsButtonOpensTheMainScreenWithoutIt() throws Exception {
        // The deep link goes through the splash screen, and the dialog comes asynchronously.
        app.startSplash(Uri.parse("clipfish://video/1201"));
        AppHarness.waitFor("the info dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(AppHarness.context().getString(R.string.fsk_info_message),
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(AppHarness.context()).getNextStartedActivity());
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity main = app.follow(MainActivity.class);
        // The main screen opens without the video extra, so the video is not played.
        assertFalse(main.getIntent().hasExtra("VideoItem"));
        assertNull(shadowOf(AppHarness.context()).getNextStartedActivity());
    }

    @Test
    public void aVideoWithACutListPlaysItsMidrollAtTheMarkAndThenGoesOn() throws Exception {
        MainActivity main = app.launch();
        click(main.getWindow().getDecorView(), "Die Küste, Folge 1");
        ExoPlayerActivity player = app.follow(ExoPlayerActivity.class);
        // its cut list's mark at 10 s of content: the midroll from the ad server plays through with its pixels
        play(() -> app.ads.pixels.contains("m-1001-10 complete ticket"), 40);
        for (String event : new String[]{"impression", "start", "firstQuartile", "midpoint", "thirdQuartile"}) {
            assertTrue(app.ads.pixels.toString(), app.ads.pixels.contains("m-1001-10 " + event + " ticket"));
        }
        // then the content goes on past the mark (an ad lasts 3 s)
        play(() -> Arthur.birth().sword(player).find().getVideoPlayerControl().getCurrentPosition() > 12000, 15);
    }

    @Test
    public void aProtectedVideoAsksItsLicenceServerWithItsTokenAndTheRefusalShowsThePlaybackError() throws Exception {
        app.backend.config().getAsJsonObject("advertising").addProperty("pridenex", false);
        MainActivity main = app.launch();
        click(main.getWindow().getDecorView(), "Der Tresor");
        ExoPlayerActivity player = app.follow(ExoPlayerActivity.class);
        play(() -> !app.player.hits("/player/media/v1301.wav").isEmpty(), 10);

        // the key request as ExoPlayer's DRM session makes it through the callback the screen gave the player (Robolectric
        // has no MediaDrm), and the session's report of the failure to the player's listeners
        PlayerFragment fragment = Arthur.birth().sword(player).find();
        // The screen's callback is a private field. Renaming it breaks this reflection.
        Field handed = PlayerFragment.class.getDeclaredField("widevineMediaDrmCallback");
        handed.setAccessible(true);
        WidevineMediaDrmCallback callback = (WidevineMediaDrmCallback) handed.get(fragment);
        byte[] challenge = "widevine key request".getBytes(StandardCharsets.UTF_8);
        try {
            // The licence server's refusal must come back as an exception; a return fails the
            // test.
            callback.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(challenge, ""));
            fail("the licence stand-in refuses");
        } catch (MediaDrmCallbackException refused) {
            ((SimpleExoPlayer) fragment.getPlayerViewFragment().getPlayerView().getPlayer()).getAnalyticsCollector()
                    .onDrmSessionManagerError(0, null, refused);
        }
        PlayerApi.Hit request = app.player.hits("/player/widevine").get(0);
        assertEquals("token-1301", request.headers.get("X-drm-token").get(0));
        // The challenge is forwarded byte for byte as the request body.
        assertArrayEquals(challenge, request.body);

        play(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10);
        assertEquals(player.getString(R.string.playback_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        Map<String, String> report = app.player.hits("/player/track/error").get(0).query;
        assertEquals("DrmSessionManagerError", report.get("errorcode"));
        assertEquals("widevine", report.get("drmtype"));
    }

    // ---- how a user works the screens

    /** Clicks the clickable view that shows the text (or holds the view that does). */
    static void click(View root, String text) throws Exception {
        AppHarness.waitFor("a view showing " + text, () -> find(root, text) != null);
        View view = find(root, text);
        // Some ancestor must have a click listener, or the climb runs past the root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHarness.idle();
    }

    private static View find(View view, String text) {
        // Views that are not shown, and everything under them, are skipped, so hidden text is
        // never matched.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals also compares styled text, not only plain strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The title the list's row at the adapter position shows. */
    private static String title(RecyclerView list, int position) throws Exception {
        // RecyclerView binds only rows near the screen, so the row is scrolled to first; otherwise
        // the view holder is null.
        list.scrollToPosition(position);
        AppHarness.idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        return ((TextView) row.itemView.findViewById(R.id.video_title)).getText().toString();
    }

    /** A tap on the list's row at the adapter position. */
    private static void touch(RecyclerView list, int position) {
        // The row must already be laid out; this method does not scroll to it.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHarness.idle();
    }

    /** The bottom edge of the view in its window. */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates let views under different parents be compared.
        return at[1] + view.getHeight();
    }

    /** Starts the activity the app has just started, as the system does, keeping its lifecycle. */
    private <T extends android.app.Activity> ActivityController<T> start(Class<T> type) throws Exception {
        // This consumes the recorded intent, so it must be the one the app started last.
        Intent intent = app.nextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Plays until the condition holds; fails after the given seconds of real time. The player's position follows real
     * time (see the player library's tests); the main looper's clock runs half as fast again, so no tick misses a
     * second.
     */
    static void play(Callable<Boolean> condition, int realSeconds) throws Exception {
        long start = System.nanoTime();
        long clockStart = SystemClock.uptimeMillis();
        while (!condition.call()) {
            long real = System.nanoTime() - start;
            // The long literal keeps the product from overflowing int: 20 × 10⁹ does not fit.
            if (real > realSeconds * 1_000_000_000L) {
                fail("condition not met in " + realSeconds + " s");
            }
            // The clock is moved on in 10 ms steps to 1.5 ms per real ms. After 2 s of real time
            // it stands 3000 ms ahead of its start.
            while (SystemClock.uptimeMillis() - clockStart < real * 3 / 2 / 1_000_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // The sleep lets the player's own threads advance in real time.
            Thread.sleep(5);
        }
    }
}
