package de.cyletra.vp2gen;

import android.app.Application;

import de.cyletra.vp2gen.broker.trigger.Prepare;
import de.cyletra.vp2gen.model.meta.PlayerState;
import de.cyletra.vp2gen.plugin.GeoblockCheck;
import de.cyletra.vp2gen.plugin.UniversalHttpPlugin;
import de.cyletra.vp2gen.ui.PlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import stubs.server.PlayerApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ExampleHostActivity.ClockedAudioTrack.class)
public class HttpPluginsTest {
    private final PlayerApi api = new PlayerApi();
    private final OkHttpClient httpClient = new OkHttpClient();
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
    public void geoblockCheckStopsPlaybackOutsideTheAllowedCountriesAndLetsItThroughInside() throws Exception {
        api.setCountry("US");
        AtomicBoolean blocked = new AtomicBoolean();
        AtomicBoolean finished = new AtomicBoolean();
        play(blocked, finished);
        ExampleHostActivity.runUntil(finished::get, 60);
        assertTrue(blocked.get());
        assertTrue(api.hits("/player/media/").isEmpty());

        api.setCountry("DE");
        AtomicBoolean blockedInside = new AtomicBoolean();
        PlayerFragment inside = play(blockedInside, new AtomicBoolean());
        ExampleHostActivity.runUntil(() -> inside.getPlayerState() != null
                && inside.getPlayerState().getPlayerState().getState() == PlayerState.State.PLAYING, 60);
        assertFalse(blockedInside.get());
        assertEquals(2, api.hits("/player/geoblock").size());
    }

    @Test
    public void aGeoblockCheckThatCannotReachItsServerDoesNotBlock() throws Exception {
        StubServer gone = StubServer.start(new PlayerApi());
        gone.stop();
        AtomicBoolean blocked = new AtomicBoolean();
        PlayerFragment player = play(gone.url() + "/player/geoblock?allowed=DE,AT", blocked, new AtomicBoolean());
        ExampleHostActivity.runUntil(() -> player.getPlayerState() != null
                && player.getPlayerState().getPlayerState().getState() == PlayerState.State.PLAYING, 60);
        assertFalse(blocked.get());
    }

    private PlayerFragment play(AtomicBoolean blocked, AtomicBoolean finished) {
        return play(server.url() + "/player/geoblock?allowed=DE,AT", blocked, finished);
    }

    private PlayerFragment play(String geoblockUrl, AtomicBoolean blocked, AtomicBoolean finished) {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav", 20)
                .setContentFinishedListener(() -> finished.set(true)).dragHarder();
        host.broker.schedule(new GeoblockCheck.Builder().setEndpoint(geoblockUrl)
                .setHttpClient(httpClient).setFragment(player)
                .setGeoblockResponseParser(body -> body.contains("\"blocked\":true"))
                .setGeoblockedCallback(() -> {
                    blocked.set(true);
                    player.stopExecution();
                }).build())
                .once().before(new Prepare());
        return host.show(player);
    }

    @Test
    public void universalHttpPluginSendsTheHostsRequestAndHandsOnTheAnswer() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav", 20).dragHarder();
        AtomicReference<String> answer = new AtomicReference<>();
        host.broker.schedule(new UniversalHttpPlugin.Builder().setEndpoint(server.url() + "/player/track/pixel?page=start")
                .setMethod(UniversalHttpPlugin.HttpMethod.POST).setMediaType("application/json")
                .setBody("{\"video\":\"4711\"}".getBytes(StandardCharsets.UTF_8)).setHttpClient(httpClient)
                .setResponseListener(new UniversalHttpPlugin.ResponseListener() {
                    @Override
                    public void onResult(String responseBody) {
                        answer.set(responseBody);
                    }

                    @Override
                    public void onError(IOException error) {
                        answer.set(error.toString());
                    }
                }).build())
                .once().before(new Prepare());
        host.show(player);

        ExampleHostActivity.runUntil(() -> !api.hits("/player/media/").isEmpty(), 60);
        PlayerApi.Hit hit = api.hits("/player/track/pixel").get(0);
        assertEquals("POST", hit.method);
        assertEquals("start", hit.query.get("page"));
        assertEquals("{\"video\":\"4711\"}", new String(hit.body, StandardCharsets.UTF_8));
        assertEquals("recorded", answer.get());
    }

    @Test
    public void aPostWithoutABodyIsSentAndPlaybackStarts() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav", 20).dragHarder();
        host.broker.schedule(new UniversalHttpPlugin.Builder().setEndpoint(server.url() + "/player/track/pixel?page=start")
                .setMethod(UniversalHttpPlugin.HttpMethod.POST).setHttpClient(httpClient).build())
                .once().before(new Prepare());
        host.show(player);

        ExampleHostActivity.runUntil(() -> player.getPlayerState() != null
                && player.getPlayerState().getPlayerState().getState() == PlayerState.State.PLAYING, 60);
        assertEquals("POST", api.hits("/player/track/pixel").get(0).method);
    }
}
