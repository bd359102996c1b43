package de.cyletra.vp2gen.plugin.ad.pridenex;

import android.app.Application;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.cyletra.vp2gen.ExampleHostActivity;
import de.cyletra.vp2gen.broker.condition.Content;
import de.cyletra.vp2gen.broker.condition.IsAdVideo;
import de.cyletra.vp2gen.broker.condition.IsPrideNexAdVideo;
import de.cyletra.vp2gen.broker.trigger.EverySecond;
import de.cyletra.vp2gen.broker.trigger.Percent;
import de.cyletra.vp2gen.broker.trigger.Prepare;
import de.cyletra.vp2gen.broker.trigger.Second;
import de.cyletra.vp2gen.broker.trigger.SurfaceClicked;
import de.cyletra.vp2gen.broker.trigger.Trigger;
import de.cyletra.vp2gen.broker.trigger.VideoChanged;
import de.cyletra.vp2gen.broker.trigger.VideoFinished;
import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.AdVideo;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.plugin.AdCountdown;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.util.UriUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import se.pridenex.kit.adrequestor.AdRequestor;
import se.pridenex.kit.tracker.Tracker;
import stubs.server.AdApi;
import stubs.server.PlayerApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VAST ads from the stand-in play before, inside and after the content through the player, with
 * their tracking pixels, the click-through and the countdown, set up as a host app sets them up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PridenexAdsTest.RealTimeAudioTrack.class)
public class PridenexAdsTest {
    /**
     * Collects the tracking pixels the ads send, for the check at the end.
     */
    private final AdApi ads = new AdApi();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Content and ads are served by one server, so both take their URLs from server.url().
        server = StubServer.start(new PlayerApi(), ads);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void adsPlayInTheirPlacesWithPixelsClickThroughAndCountdown() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        AtomicBoolean finished = new AtomicBoolean();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav?seconds=10", 10)
                .setContentFinishedListener(() -> finished.set(true)).dragHarder();
        // One requestor is shared by all three placements.
        AdRequestor requestor = Pridenex.createAdRequestor(server.url() + "/pridenex/ticket", "player", "publisher");

        host.broker.schedule(new PridenexPreroll.Builder(host).setAdRequestor(requestor).setContentVideo(host.content)
                .setContentForm(Pridenex.ContentForm.LONG).build()).once().before(new Prepare());
        host.broker.schedule(new PridenexPostroll.Builder(host).setAdRequestor(requestor).setContentVideo(host.content)
                .setContentForm(Pridenex.ContentForm.LONG).build()).once().before(new Prepare());
        // Runs at second 4 of the content only and plays between the in and out bumpers; the ad id
        // carries the second, "m-4711-4".
        host.broker.schedule(new PridenexMidroll.Builder(host).setAdRequestor(requestor).setContentVideo(host.content)
                .setContentForm(Pridenex.ContentForm.LONG).setInBumper(bumper("in")).setOutBumper(bumper("out"))
                .build()).recurring().on(new Second().anyOf(4)).onlyIf(new Content());
        // one tracker for all occurrences: it remembers what was sent for each ad
        Tracker tracker = new Tracker();
        track(host, tracker, PridenexTracker.Occurrence.IMPRESSION, new VideoChanged(), false);
        track(host, tracker, PridenexTracker.Occurrence.START, new VideoChanged(), false);
        track(host, tracker, PridenexTracker.Occurrence.FIRST_QUARTILE, new Percent().atLeast(25), false);
        track(host, tracker, PridenexTracker.Occurrence.MIDPOINT, new Percent().atLeast(50), false);
        track(host, tracker, PridenexTracker.Occurrence.THIRD_QUARTILE, new Percent().atLeast(75), false);
        // COMPLETED is the only occurrence scheduled before its trigger rather than on it.
        track(host, tracker, PridenexTracker.Occurrence.COMPLETED, new VideoFinished(), true);
        track(host, tracker, PridenexTracker.Occurrence.CLICKED, new SurfaceClicked(), false);
        // the host opens the ad's click-through address
        host.broker.schedule(new SurfaceClick.Builder().setCallback((videoPlayer, cutlist, state) -> host.startActivity(
                new Intent(Intent.ACTION_VIEW, ((AdVideo) state.getPlayerState().getVideoSequence().getVideo()).getClickUri())))
                .build()).recurring().on(new SurfaceClicked()).onlyIf(new IsAdVideo());
        host.broker.schedule(new AdCountdown.Builder(host).setDrawable(android.R.color.white).setFragment(player).build())
                .recurring().on(new EverySecond());
        List<String> played = new CopyOnWriteArrayList<>();
        // Records each new video's path once; a repeat of the last path is skipped.
        host.broker.schedule(new AbstractPlugin() {
            @Override
            public void execute(VideoPlayer videoPlayer, CutlistController cutlist, State state) {
                // once a video: a plugin's call of getState() may report the change again
                String path = videoPlayer.getState().getPlayerState().getVideoSequence().getVideo().getUri().getPath();
                if (played.isEmpty() || !played.get(played.size() - 1).equals(path)) {
                    played.add(path);
                }
            }
        }).recurring().on(new VideoChanged());
        host.show(player);

        // The first video is the preroll, and its countdown is on screen.
        runUntil(() -> countdown(player) != null && played.size() == 1, 30);
        TextView countdown = countdown(player);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString(), Arrays.asList("1", "2", "3").contains(countdown.getText().toString()));
        ExampleHostActivity.tap(player.getPlayerViewFragment().getVideoRootView());
        // Robolectric records the started activity without launching it, so the click-through
        // address can be read back.
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(server.url() + "/pridenex/click?ad=p-4711", browser.getDataString());

        // the countdown goes when the content plays
        runUntil(() -> played.size() == 2 && countdown(player) == null, 30);
        runUntil(finished::get, 60);
        // The midroll's id ends in the second it was scheduled at; the other test's second 2 gives
        // "m-4711-2".
        String midroll = "m-4711-4";
        // Content is played in two parts around the midroll, and the postroll comes after the
        // second part.
        assertEquals(Arrays.asList("/pridenex/media/p-4711-180.mp4", "/player/media/content.wav",
                "/player/media/in.wav", "/pridenex/media/" + midroll + "-180.mp4", "/player/media/out.wav",
                "/player/media/content.wav", "/pridenex/media/po-4711-180.mp4"), played);
        List<String> expected = new ArrayList<>();
        // 3 ads with 6 events each make 18 pixels; the one tap on the preroll adds a 19th, the
        // click.
        for (String ad : new String[]{"p-4711", midroll, "po-4711"}) {
            for (String event : new String[]{"impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
                expected.add(ad + " " + event + " ticket");
            }
        }
        expected.add("p-4711 click ticket");
        // A short wait lets the last pixels reach the stub before the compare.
        Thread.sleep(200);
        // Both lists are sorted because the order in which pixels arrive is not fixed.
        assertEquals(sorted(expected), sorted(ads.pixels));
    }

    @Test
    public void aMidrollPlaysAtItsMarkWhenTheTicksStepPastIt() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        AtomicBoolean finished = new AtomicBoolean();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav?seconds=10", 10)
                .setContentFinishedListener(() -> finished.set(true)).dragHarder();
        AdRequestor requestor = Pridenex.createAdRequestor(server.url() + "/pridenex/ticket", "player", "publisher");
        host.broker.schedule(new PridenexMidroll.Builder(host).setAdRequestor(requestor).setContentVideo(host.content)
                .setContentForm(Pridenex.ContentForm.LONG).build())
                .recurring().on(new Second().anyOf(2)).onlyIf(new Content());
        List<String> played = new CopyOnWriteArrayList<>();
        AtomicReference<CutlistController> cutlist = new AtomicReference<>();
        host.broker.schedule(new AbstractPlugin() {
            @Override
            public void execute(VideoPlayer videoPlayer, CutlistController controller, State state) {
                cutlist.set(controller);
                String path = videoPlayer.getState().getPlayerState().getVideoSequence().getVideo().getUri().getPath();
                if (played.isEmpty() || !played.get(played.size() - 1).equals(path)) {
                    played.add(path);
                }
            }
        }).recurring().on(new VideoChanged());
        host.show(player);

        // A midroll duration above 0 shows the midroll's ad has been fetched, before the main
        // thread is held up.
        runUntil(() -> cutlist.get() != null && cutlist.get().getMidrollDuration() > 0, 30);
        // the main thread is held up for a moment, so the next tick comes a second or more past the mark
        Thread.sleep(2500);
        runUntil(finished::get, 60);
        // No bumpers are set here, so only the ad lies between the two parts of the content.
        assertEquals(Arrays.asList("/player/media/content.wav", "/pridenex/media/m-4711-2-180.mp4",
                "/player/media/content.wav"), played);
    }

    /**
     * An AudioTrack that plays in real time. The player's position follows real time anyway (its audio clock
     * extrapolates the track's position with the system's nanoTime), so the track does too.
     */
    @Implements(AudioTrack.class)
    public static class RealTimeAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long playedNanos;
        /**
         * -1 means no earlier call, so the first call adds no time.
         */
        private long lastNanos = -1;

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            long now = System.nanoTime();
            // Time counts only while the track is playing, so a pause stops the head.
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && lastNanos >= 0) {
                playedNanos += now - lastNanos;
            }
            lastNanos = now;
            // what was not written yet was not played
            playedNanos = Math.min(playedNanos, super.getPlaybackHeadPosition() * 1_000_000_000L / track.getSampleRate());
            // Converts back to frames: 0.5 s at 48000 Hz gives 24000 frames.
            return (int) (playedNanos * track.getSampleRate() / 1_000_000_000L);
        }
    }

    /**
     * As the host's runUntil, but the main looper's clock runs half as fast again as real time: the player
     * ticks every second of the clock, so each tick sees the next second of the position (or the same one
     * again) and none is missed: not the midroll's second, nor the end of the content's first part.
     */
    private static void runUntil(Callable<Boolean> condition, int realSeconds) throws Exception {
        long start = System.nanoTime();
        long clockStart = SystemClock.uptimeMillis();
        while (!condition.call()) {
            long real = System.nanoTime() - start;
            // Fails after realSeconds of real time, whatever the looper's clock shows.
            if (real > realSeconds * 1_000_000_000L) {
                throw new AssertionError("condition not met in " + realSeconds + " s");
            }
            // Moves the clock to 1.5 times the real time passed, in 10 ms steps so each posted
            // message runs at its time. After 2 s of real time the clock is 3000 ms ahead.
            while (SystemClock.uptimeMillis() - clockStart < real * 3 / 2 / 1_000_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // Lets real time pass for the player's own threads and the stub server.
            Thread.sleep(5);
        }
    }

    private AdVideo bumper(String name) {
        AdVideo bumper = new AdVideo();
        bumper.setCharacteristic(AdVideo.Characteristic.BUMPER);
        bumper.setAdType(AdVideo.AdType.MIDROLL);
        // A 1-second clip; its duration below has to match the query's seconds=1.
        bumper.setUri(UriUtil.parseUrl(server.url() + "/player/media/" + name + ".wav?seconds=1"));
        bumper.setDuration(1);
        return bumper;
    }

    private static void track(ExampleHostActivity host, Tracker tracker, PridenexTracker.Occurrence occurrence,
                              Trigger trigger, boolean before) {
        // All plugins share one tracker and fire only for PrideNex ad videos.
        PridenexTracker plugin = new PridenexTracker.Builder().setOccurrence(occurrence).setTracker(tracker).build();
        if (before) {
            host.broker.schedule(plugin).recurring().before(trigger).onlyIf(new IsPrideNexAdVideo());
        } else {
            host.broker.schedule(plugin).recurring().on(trigger).onlyIf(new IsPrideNexAdVideo());
        }
    }

    private static TextView countdown(PlayerFragment player) {
        // The fragment's view part is null before show(), so this returns null then.
        ViewGroup root = player.getPlayerViewFragment() == null ? null : player.getPlayerViewFragment().getVideoRootView();
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            // The countdown is the first AppCompatTextView in the root.
            if (root.getChildAt(i) instanceof android.support.v7.widget.AppCompatTextView) {
                return (TextView) root.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the list passed in keeps its order.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
