package com.seltato.clipfish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.seltato.clipfish.adapter.VideoItemListAdapter;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.ui.ExoPlayerActivity;
import com.seltato.clipfish.ui.ExpandedControlsActivity;
import com.seltato.clipfish.ui.MainActivity;

import de.cyletra.vp2gen.Arthur;
import de.cyletra.vp2gen.core.exo2.ExoPlayerControls;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexAdsTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: the cast button connects the device; a video goes there from the main screen, shows its
 * expanded controls and comes back to the local player; one playing in the player screen goes there with its
 * recommendations queued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PridenexAdsTest.RealTimeAudioTrack.class)
public class CastTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void aVideoCastFromTheAppComesBackToTheLocalPlayerWhereTheDeviceWas() throws Exception {
        // Changed before the launch, because the app reads its config from its start.
        app.backend.config().getAsJsonObject("advertising").addProperty("pridenex", false);
        MainActivity main = app.launch();
        SessionManager sessions = CastContext.getSharedInstance(main).getSessionManager();
        // The cast session belongs to the shared CastContext. The finally block ends it, so it
        // does not outlive a failing test.
        try {
            tapCastButton(main);
            PlayerScreenTest.click(main.getWindow().getDecorView(), "Berge im Winter");
            ExpandedControlsActivity controls = app.follow(ExpandedControlsActivity.class);
            RemoteMediaClient device = sessions.getCurrentCastSession().getRemoteMediaClient();
            assertTrue(device.isPlaying());
            JSONObject video = device.getMediaInfo().getCustomData().getJSONObject("video");
            assertEquals("1006", video.getString("video_id"));
            assertEquals("false", video.getString("notAvailable"));
            assertEquals("none", video.getString("geoblocking"));
            assertTrue(AppHarness.texts(controls).contains("Berge im Winter"));

            // The device's position follows the main looper's clock, so 12 s of looper time means
            // 12 s of play.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
            // The position is in milliseconds: 12 000 / 1000 = 12.
            assertEquals(12, device.getApproximateStreamPosition() / 1000);

            // the user stops casting: the local player takes over at the device's position
            sessions.endCurrentSession(true);
        } finally {
            // Ended only if still connected, since the try block has already ended it when it ran
            // through.
            if (sessions.getCurrentCastSession() != null) {
                sessions.endCurrentSession(true);
            }
        }
        Intent local = app.nextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), local.getComponent().getClassName());
        assertEquals(1006, ((VideoItem) local.getParcelableExtra("VIDEO")).getId());
        // START_POSITION is in seconds: the device's 12 000 ms become 12.
        assertEquals(12, local.getIntExtra("START_POSITION", -1));
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, local).setup().get();
        // Local playback resumes at 12 s and must get past 13 000 ms, which proves it plays from
        // there.
        PlayerScreenTest.play(() -> control(player) != null && control(player).getCurrentPosition() >= 13_000, 20);
    }

    @Test
    public void aSessionConnectedInThePlayerScreenTakesOverItsVideoWithTheRecommendationsQueued() throws Exception {
        app.backend.config().getAsJsonObject("advertising").addProperty("pridenex", false);
        MainActivity main = app.launch();
        PlayerScreenTest.click(main.getWindow().getDecorView(), "Berge im Winter");
        ExoPlayerActivity player = app.follow(ExoPlayerActivity.class);
        RecyclerView playlist = player.findViewById(R.id.playlist);
        // More than three recommendations, so the queue comparison below checks more than a
        // trivial list.
        AppHarness.waitFor("the recommendations", () -> playlist.getAdapter() != null && playlist.getAdapter().getItemCount() > 3);
        // Plays locally until at least 5 s, so the position handed over to the device is not 0.
        PlayerScreenTest.play(() -> control(player) != null && control(player).getCurrentPosition() >= 5_000, 20);
        SessionManager sessions = CastContext.getSharedInstance(main).getSessionManager();
        try {
            tapCastButton(player);
            app.follow(ExpandedControlsActivity.class);
            RemoteMediaClient device = sessions.getCurrentCastSession().getRemoteMediaClient();
            assertTrue(device.isPlaying());
            assertEquals("1006", device.getMediaInfo().getCustomData().getJSONObject("video").getString("video_id"));
            // Once the device takes over, the local player is paused.
            assertFalse(control(player).isPlaying());
            // Local position and device position may differ by up to 1500 ms.
            assertEquals(control(player).getCurrentPosition(), device.getApproximateStreamPosition(), 1500);
            // the video first, then the other recommendations
            List<Integer> queued = new ArrayList<>();
            for (MediaQueueItem item : device.getQueueItems()) {
                queued.add(item.getMedia().getCustomData().getJSONObject("video").getInt("video_id"));
            }
            List<Integer> recommended = new ArrayList<>();
            for (VideoItem item : ((VideoItemListAdapter) playlist.getAdapter()).getItems()) {
                recommended.add(item.getId());
            }
            // The queue is the playlist in the adapter's order.
            assertEquals(recommended, queued);
        } finally {
            sessions.endCurrentSession(true);
        }
    }

    /** A tap on the cast button in the screen's toolbar (the device chooser it opens is the host's: the device connects). */
    private static void tapCastButton(Activity screen) throws Exception {
        View toolbar = screen.findViewById(R.id.toolbar);
        // The button shows in the toolbar only after the cast framework has set it up.
        AppHarness.waitFor("the cast button", () -> toolbar.findViewById(R.id.media_route_action) != null);
        toolbar.findViewById(R.id.media_route_action).performClick();
        AppHarness.idle();
    }

    private static ExoPlayerControls control(ExoPlayerActivity player) {
        return Arthur.birth().sword(player).find().getVideoPlayerControl();
    }
}
