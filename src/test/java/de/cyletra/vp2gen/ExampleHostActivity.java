package de.cyletra.vp2gen;

import android.app.Activity;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.model.meta.TrackingInfo;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.util.UriUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A short host for the tests: creates the player the way an app does. A ContentVideo goes into
 * {@code Arthur...drag()} with the host's PluginBroker; the test schedules its plugins on the broker, then
 * {@link #show} puts the PlayerFragment with its PlayerViewFragment into the host's container. Tests that play
 * media use the {@link ClockedAudioTrack} shadow.
 */
public class ExampleHostActivity extends Activity {

    public final PluginBroker broker = new PluginBroker();
    public int containerId;
    public int fullscreenContainerId;
    /** The content video of the last {@link #content} call, for the plugins that need it. */
    public ContentVideo content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        screen.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        FrameLayout fullscreen = new FrameLayout(this);
        fullscreenContainerId = View.generateViewId();
        fullscreen.setId(fullscreenContainerId);
        screen.addView(fullscreen);
        setContentView(screen);
    }

    /** The player builder for a content video at the given URL, filled as an app fills it. */
    public PlayerFragment.Builder content(String url, int durationSeconds) {
        content = new ContentVideo();
        content.setId("4711");
        content.setUri(UriUtil.parseUrl(url));
        content.setDuration(durationSeconds);
        content.setType(AbstractVideo.Type.PROGRESSIVE);
        TrackingInfo trackingInfo = new TrackingInfo();
        trackingInfo.setIvwTag("video_ivw");
        trackingInfo.setStartType(TrackingInfo.StartType.USER);
        trackingInfo.setPayStatus(TrackingInfo.PayStatus.FREE_ARCHIVE);
        content.setTrackingInfo(trackingInfo);
        return Arthur.birth().sword(this).drag().setPluginBroker(broker).setContent(content).setAutostart(true);
    }

    /** Puts the player into the host's container. */
    public PlayerFragment show(PlayerFragment playerFragment) {
        Arthur.birth().sword(this).putBack(playerFragment, containerId);
        return playerFragment;
    }

    /** Moves the running player into the full-screen container, as the Arthur class tells. */
    public void enterFullscreen() {
        Arthur.birth().sword(this).putBack(Arthur.birth().sword(this).find(), fullscreenContainerId);
    }

    /** Moves the running player back into its container. */
    public void exitFullscreen() {
        Arthur.birth().sword(this).putBack(Arthur.birth().sword(this).find(), containerId);
    }

    /** A finger's tap at the middle of the view: down and up dispatched to its window at that point. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper in steps of 20 ms of clock time, about as fast as real time, until the condition holds; fails after the given
     * seconds of real time.
     */
    public static void runUntil(Callable<Boolean> condition, int realSeconds) throws Exception {
        runUntil(condition, realSeconds, 20);
    }

    /** As {@link #runUntil(Callable, int)}, with the clock running the given milliseconds per 20 ms step. */
    public static void runUntil(Callable<Boolean> condition, int realSeconds, int clockStepMillis) throws Exception {
        long end = System.nanoTime() + realSeconds * 1_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in " + realSeconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMillis));
            Thread.sleep(20);
        }
    }

    /**
     * Robolectric's AudioTrack plays whatever is written at once; this one plays at the clock's pace, so the
     * player's position advances as the main looper's clock does.
     */
    @Implements(AudioTrack.class)
    public static class ClockedAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long playedMs;
        private long lastMs = -1;

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            long now = SystemClock.uptimeMillis();
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && lastMs >= 0) {
                playedMs += now - lastMs;
            }
            lastMs = now;
            // what was not written yet was not played: no leap once the writes catch up
            playedMs = Math.min(playedMs, super.getPlaybackHeadPosition() * 1000L / track.getSampleRate());
            return (int) (playedMs * track.getSampleRate() / 1000);
        }
    }
}
