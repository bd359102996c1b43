package de.cyletra.vp2gen;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.cyletra.vp2gen.broker.trigger.EverySecond;
import de.cyletra.vp2gen.broker.trigger.OnKeyDown;
import de.cyletra.vp2gen.broker.trigger.Prepare;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.plugin.CornerLogo;
import de.cyletra.vp2gen.plugin.FireTvMediaController;
import de.cyletra.vp2gen.plugin.OverlayPlugin;
import de.cyletra.vp2gen.ui.PlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.PlayerApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ExampleHostActivity.ClockedAudioTrack.class)
public class ViewPluginsTest {
    private final PlayerApi api = new PlayerApi();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(api);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void overlayShowsForItsSecondsAndTheLogoWhilePlaying() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav", 20).dragHarder();
        // The overlay is shown once after Prepare, for 2 s.
        host.broker.schedule(new OverlayPlugin.Builder(host).setDrawable(R.drawable.ic_pause_circle_filled)
                .setDuration(2).setFragment(player).build()).once().after(new Prepare());
        // The logo is updated every second, so it follows play and pause within about a second.
        host.broker.schedule(new CornerLogo.Builder(host).setDrawable(R.drawable.ic_play_circle_filled)
                .setFragment(player).build()).recurring().on(new EverySecond());
        host.show(player);

        // The overlay fills the root (MATCH_PARENT); it must appear and then go once its seconds
        // are over.
        ExampleHostActivity.runUntil(() -> image(player, ViewGroup.LayoutParams.MATCH_PARENT) != null, 60);
        ExampleHostActivity.runUntil(() -> image(player, ViewGroup.LayoutParams.MATCH_PARENT) == null, 60);
        // By then the every-second plugin has run, so the WRAP_CONTENT logo must already exist.
        ImageView logo = image(player, ViewGroup.LayoutParams.WRAP_CONTENT);
        assertNotNull(logo.getDrawable());
        ExampleHostActivity.runUntil(() -> state(player) == PlayerState.State.PLAYING
                && logo.getVisibility() == View.VISIBLE, 60);

        player.pausePlayer();
        // Pausing must hide the logo completely (GONE, not just INVISIBLE).
        ExampleHostActivity.runUntil(() -> logo.getVisibility() == View.GONE, 60);
    }

    @Test
    public void fireTvControllerAppearsOnAKeyAndTakesTheRemotesKeys() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav", 20).dragHarder();
        FireTvMediaController fireTv = new FireTvMediaController.Builder().setActivity(host).setFragment(player).build();
        host.broker.schedule(fireTv).recurring().on(new OnKeyDown());
        host.show(player);
        ExampleHostActivity.runUntil(() -> state(player) == PlayerState.State.PLAYING, 60);
        // The controller view is built only when the first key comes.
        assertNull(fireTv.getVideoControllerView());

        KeyEvent playPause = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // The first key goes through the fragment, which fires OnKeyDown. The pause below only
        // works if this key just brings up the controller and does not toggle play.
        player.onKeyDown(playPause.getKeyCode(), playPause);
        View controller = player.getPlayerViewFragment().getVideoRootView()
                .findViewWithTag("FireTvMediaControllerViewTag");
        assertSame(fireTv.getVideoControllerView(), controller);

        // Later keys go straight to the controller view, as a remote's keys do once it has focus.
        controller.dispatchKeyEvent(playPause);
        ExampleHostActivity.runUntil(() -> state(player) == PlayerState.State.PAUSED, 60);
        KeyEvent play = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        controller.dispatchKeyEvent(play);
        ExampleHostActivity.runUntil(() -> state(player) == PlayerState.State.PLAYING, 60);
        assertEquals(true, player.getVideoPlayerControl().isPlaying());
    }

    private static PlayerState.State state(PlayerFragment player) {
        // Gives null until a state exists, so runUntil can poll right after show().
        return player.getPlayerState() == null ? null : player.getPlayerState().getPlayerState().getState();
    }

    /** The image a plugin put into the video root, told apart by its height. */
    private static ImageView image(PlayerFragment player, int height) {
        // The root may be null before the fragment's view exists.
        ViewGroup root = player.getPlayerViewFragment().getVideoRootView();
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // Returns the first ImageView whose height matches; a second one with the same height
            // would never be found.
            if (child instanceof ImageView && child.getLayoutParams().height == height) {
                return (ImageView) child;
            }
        }
        return null;
    }
}
