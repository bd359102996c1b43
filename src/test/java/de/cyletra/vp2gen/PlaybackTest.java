package de.cyletra.vp2gen;

import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ui.PlayerView;

import de.cyletra.vp2gen.broker.trigger.Prepare;
import de.cyletra.vp2gen.broker.trigger.SurfacChanged;
import de.cyletra.vp2gen.broker.trigger.SurfaceClicked;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.plugin.BaseMediaController;
import de.cyletra.vp2gen.ui.PlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.PlayerApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts its own stub server, and JUnit builds a new instance per test, so the hits in
 * api never carry over from another test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ExampleHostActivity.ClockedAudioTrack.class)
public class PlaybackTest {
    private final PlayerApi api = new PlayerApi();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The server has to be up before a test builds its content URL from server.url().
        server = StubServer.start(api);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void contentPlaysPausesSeeksGoesFullscreenAndFinishesThroughTheMediaController() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        AtomicBoolean finished = new AtomicBoolean();
        // The content is a 30-second clip, and dragHarder is applied before the controller or any
        // plugin is built on it.
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav?seconds=30", 30)
                .setContentFinishedListener(() -> finished.set(true)).dragHarder();
        BaseMediaController mediaController = new BaseMediaController.Builder().setActivity(host).setFragment(player)
                .build();
        host.broker.schedule(mediaController).recurring().after(new Prepare());
        host.broker.schedule(mediaController).recurring().on(new SurfaceClicked());
        host.broker.schedule(mediaController).recurring().on(new SurfacChanged());
        host.show(player);

        // Waits for at least 2 s of played position, so the state and the media request can be
        // checked on a running player.
        ExampleHostActivity.runUntil(() -> position(player) >= 2, 60);
        assertEquals(PlayerState.State.PLAYING, player.getPlayerState().getPlayerState().getState());
        assertFalse(api.hits("/player/media/content.wav").isEmpty());

        ViewGroup videoRoot = player.getPlayerViewFragment().getVideoRootView();
        // the controller shown at the start fades out; a tap on the video brings it back
        ExampleHostActivity.runUntil(() -> videoRoot.findViewWithTag("VideoControllerViewTag") == null, 60);
        ExampleHostActivity.tap(videoRoot);
        View controller = videoRoot.findViewWithTag("VideoControllerViewTag");
        assertNotNull(controller);
        controller.findViewById(R.id.play_pause_imagebutton).performClick();
        // Pausing goes through the controller's button rather than the fragment, so the click
        // wiring is what gets tested.
        ExampleHostActivity.runUntil(() -> state(player) == PlayerState.State.PAUSED, 60);
        long pausedAt = position(player);
        // 1.5 s of uptime pass while paused, and the position must not move in that time.
        long later = SystemClock.uptimeMillis() + 1500;
        ExampleHostActivity.runUntil(() -> SystemClock.uptimeMillis() >= later, 60);
        assertEquals(pausedAt, position(player));

        SeekBar seekBar = controller.findViewById(R.id.seekbar);
        // The listener is called directly, as a user drag would call it; fromUser is true so the
        // controller treats it as a seek.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 900, true);
        controller.findViewById(R.id.play_pause_imagebutton).performClick();
        // The state position counts seconds and the control counts milliseconds, so 27 here is
        // 27000 below.
        ExampleHostActivity.runUntil(() -> position(player) >= 27, 60);
        assertTrue(player.getVideoPlayerControl().getCurrentPosition() >= 27000);

        // Fullscreen must move the same PlayerView into the fullscreen container and keep its
        // player and its controller.
        host.enterFullscreen();
        PlayerView fullscreenView = host.findViewById(host.fullscreenContainerId).findViewById(R.id.player);
        assertSame(fullscreenView, player.getPlayerViewFragment().getPlayerView());
        assertNotNull(fullscreenView.getPlayer());
        assertSame(player, Arthur.birth().sword(host).find());
        assertNotNull(player.getPlayerViewFragment().getVideoRootView().findViewWithTag("VideoControllerViewTag"));
        host.exitFullscreen();
        // After leaving fullscreen the player view has to be back in the normal container.
        assertNotNull(((ViewGroup) host.findViewById(host.containerId)).findViewById(R.id.player));

        // The listener set on the fragment fires once the 3 s left after the seek have played.
        ExampleHostActivity.runUntil(finished::get, 60);
    }

    @Test
    public void touchingTheSeekBarsThumbWithoutMovingItKeepsThePosition() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav?seconds=30", 30).dragHarder();
        host.broker.schedule(new BaseMediaController.Builder().setActivity(host).setFragment(player).build())
                .recurring().on(new SurfaceClicked());
        host.show(player);

        ExampleHostActivity.runUntil(() -> position(player) >= 2, 60);
        ViewGroup videoRoot = player.getPlayerViewFragment().getVideoRootView();
        ExampleHostActivity.tap(videoRoot);
        SeekBar seekBar = videoRoot.findViewWithTag("VideoControllerViewTag").findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // 2000 ms was already reached before the touch, so any jump back to the start fails here.
        assertTrue(player.getVideoPlayerControl().getCurrentPosition() >= 2000);
    }

    /**
     * Gives -1 until a player state exists, so a condition like ">= 2" stays false while the
     * player is still starting.
     */
    private static long position(PlayerFragment player) {
        return player.getPlayerState() == null ? -1 : player.getPlayerState().getPlayerState().getCurrentPosition();
    }

    /**
     * No null check: call it only after position() has shown that a state exists.
     */
    private static PlayerState.State state(PlayerFragment player) {
        return player.getPlayerState().getPlayerState().getState();
    }
}
