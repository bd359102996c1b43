package de.cyletra.vp2gen.plugin.ad.zenvotor;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import de.cyletra.vp2gen.ExampleHostActivity;
import de.cyletra.vp2gen.R;
import de.cyletra.vp2gen.broker.trigger.Prepare;
import de.cyletra.vp2gen.model.ZenvotorAdCallBuilder;
import de.cyletra.vp2gen.ui.PlayerFragment;
import de.zenvotor.mobileSDK.ScAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Collections;

import stubs.server.PlayerApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The zenvotor ad view's WebView runs the SDK from the app's assets, and what the SDK reports back
 * through its bridge pauses the content for the ad slot, shows the ad and resumes the content after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ExampleHostActivity.ClockedAudioTrack.class)
public class ZenvotorAdViewTest {
    /**
     * A new server is started before each test and stopped after it, so no test sees another's
     * requests.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(new PlayerApi());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void adViewRunsTheLocalSdkAndFollowsItsReports() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        PlayerFragment player = showWithPreroll(host, "Werbung");

        // The ad view adds its WebView asynchronously, and webView returns null until it is there.
        ExampleHostActivity.runUntil(() -> webView(player) != null, 30);
        WebView webView = webView(player);
        ShadowWebView shadow = shadowOf(webView);
        // The SDK page is loaded from a string with a localhost base URL, not fetched from the
        // network.
        assertEquals("http://localhost", shadow.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("window.SmartPlay = function"));
        // the page has loaded: the injector adds the init script with the ad call
        shadow.getWebViewClient().onPageFinished(webView, "http://localhost");
        String evaluated = shadow.getLastEvaluatedJavascript();
        // 6 is the length of "atob('"; the payload runs to the next "')". In "x(atob('AB'))" the
        // payload starts at index 8. If the marker is missing, start is 5 and the decode or the
        // startsWith check fails.
        int start = evaluated.indexOf("atob('") + 6;
        String init = new String(Base64.decode(evaluated.substring(start, evaluated.indexOf("')", start)), Base64.DEFAULT));
        assertTrue(init, init.startsWith("SmartPlay.init({"));
        assertTrue(init, init.contains("headerText: 'Werbung'"));
        assertTrue(init, init.contains("&sz=pre&"));

        // the SDK reports back through its bridge, as the stand-in script does
        Object bridge = shadow.getJavascriptInterface("androidAppProxy");
        // Content must already be playing, so the pause checked below can only come from the ad
        // slot reports.
        ExampleHostActivity.runUntil(() -> player.getVideoPlayerControl().isPlaying(), 30);
        // The reports come in the SDK's order: slot start, start callback, slot started.
        call(bridge, "onEventCallback", event("AdSlotStart"));
        call(bridge, "onStartCallback");
        call(bridge, "onEventCallback", event("AdSlotStarted"));
        View container = player.getPlayerViewFragment().getVideoRootView().findViewById(R.id.adViewContainer);
        // The container turns visible and the content pauses only after these reports.
        ExampleHostActivity.runUntil(() -> container.getVisibility() == View.VISIBLE
                && !player.getVideoPlayerControl().isPlaying(), 10);

        // A click-through asks for confirmation in a dialog first. Only the positive button opens
        // the browser.
        call(bridge, "onClickThruCallback", "https://advertiser.example/", false);
        ExampleHostActivity.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This is a one-element array because the lambda may only capture effectively final locals
        // but has to hand back the intent.
        Intent[] browser = new Intent[1];
        ExampleHostActivity.runUntil(() -> (browser[0] = shadowOf(host).getNextStartedActivity()) != null, 10);
        assertEquals("https://advertiser.example/", browser[0].getDataString());

        call(bridge, "onEventCallback", event("AdSlotComplete"));
        call(bridge, "onEndCallback");
        // Once the slot ends, the container goes INVISIBLE rather than GONE, and the content
        // resumes.
        ExampleHostActivity.runUntil(() -> container.getVisibility() == View.INVISIBLE
                && player.getVideoPlayerControl().isPlaying(), 10);
    }

    @Test
    public void anAdSlotWhoseInfoHoldsANumericAdIdIsShown() throws Exception {
        ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
        // A null header text is accepted.
        PlayerFragment player = showWithPreroll(host, null);
        ExampleHostActivity.runUntil(() -> webView(player) != null, 30);
        Object bridge = shadowOf(webView(player)).getJavascriptInterface("androidAppProxy");

        // adId arrives as a JSON number, not a string, and the slot must still be shown.
        call(bridge, "onEventCallback", "{\"event\": {\"type\": \"AdSlotStarted\", \"issuer\": \"SmartPlay\", \"timestamp\": 1},"
                + " \"info\": {\"adId\": 4711, \"duration\": 15.5}}");
        View container = player.getPlayerViewFragment().getVideoRootView().findViewById(R.id.adViewContainer);
        ExampleHostActivity.runUntil(() -> container.getVisibility() == View.VISIBLE, 10);
    }

    /** Shows 120 s of content with the ad view's preroll, its header text as given. */
    private PlayerFragment showWithPreroll(ExampleHostActivity host, String headerText) throws Exception {
        PlayerFragment player = host.content(server.url() + "/player/media/content.wav?seconds=120", 120).dragHarder();
        ZenvotorAdCallBuilder adCall = new ZenvotorAdCallBuilder.Builder().setVast("vast3").setShare("share")
                .setContentLength(30).setDeviceSettings(ZenvotorAdCallBuilder.ANDROID_PHONE).setPackageName("app")
                .setAdvertisingId("ifa").setStreamId("stream").setPlayerWidth(640).setPlayerHeight(360)
                .setTargetingParameter("j4").setContentForm("long").build();
        // The plugin is scheduled to run once, after the Prepare trigger, so the preroll is set up
        // before the content starts.
        host.broker.schedule(new ZenvotorAdViewPlugin.Builder(host).setFragment(player).setAdCallBuilder(adCall)
                .setAdTypes(Collections.singletonList(ZenvotorAdViewPlugin.AdType.PREROLL)).setAdHeaderText(headerText)
                .build()).once().after(new Prepare());
        host.show(player);
        return player;
    }

    private static WebView webView(PlayerFragment player) {
        // Both are null until the player fragment has built its views.
        if (player.getPlayerViewFragment() == null || player.getPlayerViewFragment().getVideoRootView() == null) {
            return null;
        }
        ScAdView adView = player.getPlayerViewFragment().getVideoRootView().findViewById(R.id.scAdView);
        // The WebView is the ad view's first child, and only once it has been created.
        return adView.getChildCount() == 0 ? null : (WebView) adView.getChildAt(0);
    }

    private static String event(String type) {
        // This is the smallest event the bridge takes: a type with an empty info object.
        return "{\"event\": {\"type\": \"" + type + "\", \"issuer\": \"SmartPlay\", \"timestamp\": 1}, \"info\": {}}";
    }

    /** Calls a bridge method as the page's script does. */
    private static void call(Object bridge, String name, Object... args) throws Exception {
        // The method is matched by name only, so the first overload found wins. The arguments must
        // fit its parameter types, with boxed primitives unboxed.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // The bridge's class need not be public, and invoking even a public method of a
                // non-public class from another package fails without this.
                method.setAccessible(true);
                method.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }
}
