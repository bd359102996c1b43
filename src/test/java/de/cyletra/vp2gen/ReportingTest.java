package de.cyletra.vp2gen;

import android.app.Application;
import android.net.Uri;

import de.cyletra.vp2gen.broker.condition.Content;
import de.cyletra.vp2gen.broker.condition.Playing;
import de.cyletra.vp2gen.broker.trigger.ContentFinished;
import de.cyletra.vp2gen.broker.trigger.DwellSecond;
import de.cyletra.vp2gen.broker.trigger.EverySecond;
import de.cyletra.vp2gen.broker.trigger.NSATrigger;
import de.cyletra.vp2gen.broker.trigger.VideoPlayerError;
import de.cyletra.vp2gen.interfaces.NetworkOperationInterface;
import de.cyletra.vp2gen.model.meta.PlayerConfig;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.DwellReporting;
import de.cyletra.vp2gen.plugin.ErrorReporting;
import de.cyletra.vp2gen.plugin.EventReporting;
import de.cyletra.vp2gen.plugin.Heartbeat;
import de.cyletra.vp2gen.plugin.LogWriter;
import de.cyletra.vp2gen.plugin.TrackingEvent;
import de.cyletra.vp2gen.ui.PlayerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import stubs.server.PlayerApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ExampleHostActivity.ClockedAudioTrack.class)
public class ReportingTest {
    private final PlayerApi api = new PlayerApi();
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * One config for all plugins; its app name comes back as "angebot" in the heartbeat query.
     */
    private final PlayerConfig config = new PlayerConfig.Builder().setAppName("videoapp").setVideoService("vl09")
            .build();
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
    public void heartbeatDwellAndEndReportsReachTheStub() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav?seconds=30", 30).dragHarder();
        // Beats go out every second, but only while content is playing.
        host.broker.schedule(new Heartbeat.Builder(config).setEndpoint(Uri.parse(server.url() + "/player/track/heartbeat"))
                .setHttpClient(httpClient).setDeviceType(TrackingEvent.DeviceType.PHONE)
                .setUserStatus(TrackingEvent.UserStatus.STANDARD_USER).build())
                .recurring().on(new EverySecond()).onlyIf(new Content(), new Playing());
        // Reports once dwell reaches 15 s, so the wait for it below is longer than the one for the
        // beats.
        host.broker.schedule(new DwellReporting.Builder(config).setEndpoint(Uri.parse(server.url() + "/player/track/dwell"))
                .setHttpClient(httpClient).build())
                .recurring().on(new DwellSecond().anyOf(15));
        // Runs once, on the content's end; the seek below brings that end near.
        host.broker.schedule(new EventReporting.Builder(config).setEventType(TrackingEvent.EventType.END)
                .setDeviceType(TrackingEvent.DeviceType.PHONE).setUserStatus(TrackingEvent.UserStatus.STANDARD_USER)
                .setEndpoint(Uri.parse(server.url() + "/player/track/event")).setHttpClient(httpClient).build())
                .once().on(new ContentFinished());
        host.show(player);

        // Two beats are needed: the beat counter starts at "0" and the next one must be "1".
        ExampleHostActivity.runUntil(() -> api.hits("/player/track/heartbeat").size() >= 2, 60);
        Map<String, String> beat = api.hits("/player/track/heartbeat").get(0).query;
        assertEquals("0", beat.get("beat"));
        assertEquals("videoapp", beat.get("angebot"));
        assertEquals("2", beat.get("display"));
        assertEquals("1", beat.get("status"));
        assertEquals("4711", beat.get("videoid"));
        assertEquals("video_ivw", beat.get("ivw"));
        // Only the path is sent, not the stub server's host and port.
        assertEquals("/player/media/content.wav", beat.get("videourl"));
        assertEquals("3", beat.get("paystatus"));
        assertEquals("1", api.hits("/player/track/heartbeat").get(1).query.get("beat"));

        ExampleHostActivity.runUntil(() -> !api.hits("/player/track/dwell").isEmpty(), 60, 200);
        assertEquals("2", api.hits("/player/track/dwell").get(0).query.get("event"));
        // No end event may go out while the content is still playing.
        assertTrue(api.hits("/player/track/event").isEmpty());

        // 29000 ms is 1 s before the end of the 30 s clip, so ContentFinished comes without
        // waiting out the rest.
        player.getVideoPlayerControl().seekTo(29000);
        ExampleHostActivity.runUntil(() -> !api.hits("/player/track/event").isEmpty(), 60);
        Map<String, String> end = api.hits("/player/track/event").get(0).query;
        assertEquals("4", end.get("event"));
        assertEquals("4711", end.get("videoid"));
    }

    @Test
    public void aPlayerErrorIsReportedWithTheLogAndShownToTheHost() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // The stub has no such file, so loading fails; the report below must carry the 404.
        PlayerFragment player = host.content(server.url() + "/player/media/missing.mp4", 30).dragHarder();
        LogWriter logWriter = new LogWriter.Builder().build();
        AtomicReference<State> shown = new AtomicReference<>();
        // The LogWriter records NSATrigger events; the error report sends that log as "loginfo".
        host.broker.schedule(logWriter).recurring().on(new NSATrigger());
        host.broker.schedule(new ErrorReporting.Builder().setEndpoint(Uri.parse(server.url() + "/player/track/error"))
                .setHttpClient(httpClient).setNetworkOperationInterface(new NetworkOperationInterface() {
                    @Override
                    public String getUserAgent() {
                        return "ExampleHost";
                    }

                    @Override
                    public String getNetworkConnectionType() {
                        // Sent as "WLAN" in the report's "nettype".
                        return CONNECTION_TYPE_WIFI;
                    }
                }).setPlayerConfig(config).setDevice(ErrorReporting.DeviceType.SMARTPHONE).setPage("http://www.videoapp.example")
                .setLogLevel(ErrorReporting.LogLevel.DEBUG).setPlayerFragment(player).setContentId("4711")
                .setLogWriter(logWriter).setErrorCallback((state, cutlist) -> shown.set(state)).build())
                .recurring().on(new VideoPlayerError());
        host.show(player);

        // Waits for both the report and the callback, since either may come first.
        ExampleHostActivity.runUntil(() -> !api.hits("/player/track/error").isEmpty() && shown.get() != null, 60);
        Map<String, String> report = api.hits("/player/track/error").get(0).query;
        assertEquals("PlayerError", report.get("errorcode"));
        assertTrue(report.get("errordetails"), report.get("errordetails").contains("404"));
        assertEquals("yes", report.get("isvisible"));
        // The session id links the report to this fragment.
        assertEquals(player.getSessionID(), report.get("sessionid"));
        assertEquals("4711", report.get("contentid"));
        assertEquals("WLAN", report.get("nettype"));
        assertTrue(report.get("loginfo"), report.get("loginfo").contains("Event occurred: PlayerStateChangedEvent"));
        assertNotNull(shown.get().getPlayerError());
    }
}
