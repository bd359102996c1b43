package de.cyletra.vp2gen;

import android.app.Application;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import de.cyletra.vp2gen.broker.trigger.Prepare;
import de.cyletra.vp2gen.broker.trigger.VideoPlayerError;
import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.core.exo2.WidevineMediaDrmCallback;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.model.meta.error.DrmSessionManagerError;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.plugin.BaseMediaController;
import de.cyletra.vp2gen.ui.PlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.PlayerApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ExampleHostActivity.ClockedAudioTrack.class)
public class DrmTest {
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

    /** The host's licence callback: the licence server of the video, with its DRM token as a header. */
    private WidevineMediaDrmCallback callback() {
        return new WidevineMediaDrmCallback(server.url() + "/player/widevine?video=4711") {
            @Override
            protected Map<String, String> getRequestHeaderMap() {
                return Collections.singletonMap("X-Drm-Token", "token-4711");
            }
        };
    }

    @Test
    public void aWidevinePlayersLicenceRequestCarriesTheKeyRequestAndTokenAndItsRefusalIsAPlayerError() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        WidevineMediaDrmCallback callback = callback();
        AtomicReference<State> error = new AtomicReference<>();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav", 20).isDrmProtected(true)
                .setDrmProtectionScheme(C.WIDEVINE_UUID).setWidevineCallback(callback).dragHarder();
        host.broker.schedule(new BaseMediaController.Builder().setActivity(host).setFragment(player).build())
                .recurring().after(new Prepare());
        host.broker.schedule(new AbstractPlugin() {
            @Override
            public void execute(VideoPlayer videoPlayer, CutlistController controller, State state) {
                error.set(state);
            }
        }).recurring().on(new VideoPlayerError());
        host.show(player);
        ExampleHostActivity.runUntil(() -> player.getPlayerState() != null
                && player.getPlayerState().getPlayerState().getState() == PlayerState.State.PLAYING, 60);

        // The key request as ExoPlayer's DRM session hands it over; it names no licence server of its own. The session
        // reports a failed request to the player's analytics listeners.
        byte[] challenge = "widevine key request".getBytes(StandardCharsets.UTF_8);
        try {
            callback.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(challenge, ""));
            fail("the licence stand-in refuses");
        } catch (MediaDrmCallbackException refused) {
            ((SimpleExoPlayer) player.getPlayerViewFragment().getPlayerView().getPlayer()).getAnalyticsCollector()
                    .onDrmSessionManagerError(0, null, refused);
        }
        PlayerApi.Hit request = api.hits("/player/widevine").get(0);
        assertEquals("POST", request.method);
        assertEquals("4711", request.query.get("video"));
        assertEquals("token-4711", request.headers.get("X-drm-token").get(0));
        assertArrayEquals(challenge, request.body);

        ExampleHostActivity.runUntil(() -> error.get() != null, 10);
        assertTrue(error.get().getPlayerError() instanceof DrmSessionManagerError);
        assertTrue(error.get().getPlayerError().getMessage(), error.get().getPlayerError().getMessage().contains("403"));
        assertTrue(error.get().isDrmProtected());
    }

    @Test
    public void anotherDrmSchemeIsRefusedWithTheMessageAndNothingIsLoaded() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        AtomicBoolean errorDispatched = new AtomicBoolean();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav", 20).isDrmProtected(true)
                .setDrmProtectionScheme(C.PLAYREADY_UUID).setWidevineCallback(callback()).dragHarder();
        host.broker.schedule(new AbstractPlugin() {
            @Override
            public void execute(VideoPlayer videoPlayer, CutlistController controller, State state) {
                errorDispatched.set(true);
            }
        }).recurring().on(new VideoPlayerError());
        host.show(player);
        ExampleHostActivity.runUntil(errorDispatched::get, 60);

        assertEquals(host.getString(R.string.error_drm_unsupported_scheme), ShadowToast.getTextOfLatestToast());
        assertTrue(api.hits("/player/").isEmpty());
    }
}
