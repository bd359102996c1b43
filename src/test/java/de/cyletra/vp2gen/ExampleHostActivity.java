package de.cyletra.vp2gen;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.ContentVideo;
import de.cyletra.vp2gen.model.meta.TrackingInfo;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.cyletra.vp2gen.util.UriUtil;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A short host for the tests: creates the player the way an app does. A ContentVideo goes into
 * {@code Arthur...drag()} with the host's PluginBroker; the test schedules its plugins on the broker, then
 * {@link #show} puts the PlayerFragment with its PlayerViewFragment into the host's container.
 */
public class ExampleHostActivity extends Activity {

    public final PluginBroker broker = new PluginBroker();
    public int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
    }

    /** The player builder for a content video at the given URL, filled as an app fills it. */
    public PlayerFragment.Builder content(String url, int durationSeconds) {
        ContentVideo content = new ContentVideo();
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

    /**
     * Runs the main looper in steps of 100 ms of clock time until the condition holds; fails after the given
     * seconds of real time.
     */
    public static void runUntil(Callable<Boolean> condition, int realSeconds) throws Exception {
        long end = System.nanoTime() + realSeconds * 1_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not met in " + realSeconds + " s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}
