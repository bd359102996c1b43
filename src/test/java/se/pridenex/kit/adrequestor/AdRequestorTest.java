package se.pridenex.kit.adrequestor;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import se.pridenex.kit.model.Ad;
import se.pridenex.kit.model.LinearCreative;
import se.pridenex.kit.model.MediaFile;
import se.pridenex.kit.tracker.Tracker;
import stubs.server.AdApi;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The kit's jobs against the VAST stand-in: request a ticket, parse it into ads with media and
 * tracking, follow a wrapper, fire the tracking pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestorTest {

    /**
     * JUnit builds a new instance per test, so pixels and infos start empty each time.
     */
    private final AdApi api = new AdApi();
    private final List<String> infos = new ArrayList<>();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(api);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the kit answers on the main thread). */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s. Past it the assertion fails instead of looping forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The kit posts its answers to the main looper, which only runs when idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private List<Ad> request(String base, String type, List<String> tags) throws Exception {
        AdRequestor requestor = new AdRequestor("publisher", new AdRequestorSettings().setBase(base).setPlayer("player"));
        requestor.setInfoListener((type1, message) -> infos.add(type1));
        ContentMetadata metadata = new ContentMetadata();
        metadata.setContentId("42");
        metadata.setDuration(600);
        metadata.setTags(tags);
        RequestSettings settings = new RequestSettings();
        settings.setRequestType(type);
        settings.setWidth(1280);
        settings.setHeight(720);
        settings.setMaxBitrate(2000);
        final List<List<Ad>> result = new ArrayList<>();
        // The callback may be called once per request, and only its first list is used.
        requestor.requestAds(metadata, settings, result::add, true);
        await(() -> !result.isEmpty());
        return result.get(0);
    }

    private void awaitPixels(int count) throws Exception {
        await(() -> api.pixels.size() >= count);
        // Waiting a little longer after the count is reached catches late duplicates, which the
        // exact check then rejects.
        Thread.sleep(100);
        assertEquals(api.pixels.toString(), count, api.pixels.size());
    }

    @Test
    public void ticketBecomesAnAdWithMediaFilesAndTrackingThatFires() throws Exception {
        List<Ad> ads = request(server.url() + "/pridenex/ticket", "p", null);

        assertEquals(1, ads.size());
        Ad ad = ads.get(0);
        assertEquals("p-42", ad.getAdId());
        assertEquals("spot_standard", ad.getInventoryType());
        assertEquals("normal", ad.getVariant());
        assertEquals("c-1", ad.getCampaignId());
        LinearCreative creative = (LinearCreative) ad.getCreatives().get(0);
        assertEquals(ad, creative.getAd());
        // A delta of 0 demands the exact duration.
        assertEquals(AdApi.AD_SECONDS, creative.getDuration(), 0);
        assertEquals(server.url() + "/pridenex/click?ad=p-42", creative.getClickThroughUri());
        MediaFile media = creative.getMediaFiles().get(0);
        assertEquals("video/mp4", media.getMimeType());
        assertEquals(320, media.getWidth(), 0);
        assertEquals(180, media.getHeight(), 0);
        assertEquals(300, media.getBitRate(), 0);
        assertEquals(server.url() + "/pridenex/media/p-42-180.mp4", media.getUri());

        Tracker tracker = new Tracker();
        tracker.trackAd(ad, "impression");
        awaitPixels(1);
        // complete fills in the quartiles that were missed, once each
        tracker.trackCreative(creative, "complete");
        tracker.trackCreative(creative, "midpoint");
        tracker.trackCreative(creative, "clickThrough");
        awaitPixels(7);
        // Pixels arrive in any order, so they are compared sorted.
        assertEquals(Arrays.asList("p-42 click ticket", "p-42 complete ticket", "p-42 firstQuartile ticket",
                "p-42 impression ticket", "p-42 midpoint ticket", "p-42 start ticket", "p-42 thirdQuartile ticket"),
                sorted(api.pixels));
        // A well-formed ticket reports no info at all.
        assertTrue(infos.toString(), infos.isEmpty());
    }

    @Test
    public void wrapperIsFollowedAndMergedWithBothServersPixels() throws Exception {
        // These tags make the ticket answer with a wrapper that leads to an inline ad.
        List<Ad> ads = request(server.url() + "/pridenex/ticket", "m", Arrays.asList("news", "wrapper"));

        Ad ad = ads.get(0);
        assertTrue(ad instanceof Wrapper);
        assertEquals(null, ((Wrapper) ad).getTagUri());
        LinearCreative creative = (LinearCreative) ad.getCreatives().get(0);
        assertEquals(AdApi.AD_SECONDS, creative.getDuration(), 0);
        assertEquals(server.url() + "/pridenex/media/m-42-0-180.mp4", creative.getMediaFiles().get(0).getUri());

        Tracker tracker = new Tracker();
        tracker.trackAd(ad, "impression");
        tracker.trackCreative(creative, "start");
        // Each event fires both the wrapper's pixel and the inline's pixel: 2 events × 2 = 4.
        awaitPixels(4);
        assertEquals(Arrays.asList("m-42-0 impression inline", "m-42-0 impression ticket",
                "m-42-0 start inline", "m-42-0 start ticket"), sorted(api.pixels));
    }

    @Test
    public void inventoryAdsAndUnreachableWrappersSendOnlyTheirErrorPixels() throws Exception {
        Ad inventory = request(server.url() + "/pridenex/ticket", "p", Arrays.asList("inventory")).get(0);
        assertEquals("0", inventory.getAdId());
        assertEquals("inventory", inventory.getInventoryType());
        // An unreachable wrapper falls back to an inventory ad with no creatives and reports
        // requestFailed once. The plain inventory ad reports nothing.
        Ad unreachable = request(server.url() + "/pridenex/ticket", "po", Arrays.asList("wrapper", "unreachable")).get(0);
        assertEquals("inventory", unreachable.getInventoryType());
        assertTrue(unreachable.getCreatives().isEmpty());
        assertEquals(Arrays.asList("requestFailed"), infos);

        Tracker tracker = new Tracker();
        tracker.trackAd(inventory, "impression");
        tracker.trackAd(unreachable, "impression");
        tracker.trackAd(inventory, "impression");
        // An inventory ad's impression fires only its error pixel, and only once. The repeated
        // impression at 637 adds none, so the total is 2.
        awaitPixels(2);
        assertEquals(Arrays.asList("p-42 error ticket", "po-42 error ticket"), sorted(api.pixels));
    }

    @Test
    public void repeatedCreativeViewAndAcceptInvitationLeaveTrackingWorking() throws Exception {
        Ad ad = request(server.url() + "/pridenex/ticket", "p", null).get(0);
        LinearCreative creative = (LinearCreative) ad.getCreatives().get(0);

        Tracker tracker = new Tracker();
        // Repeated creativeView and acceptInvitation fire no pixel here, and tracking must keep
        // working after them.
        for (int i = 0; i < 2; i++) {
            tracker.trackCreative(creative, "creativeView");
            tracker.trackCreative(creative, "acceptInvitation");
        }
        tracker.trackCreative(creative, "start");
        awaitPixels(1);
        assertEquals(Arrays.asList("p-42 start ticket"), api.pixels);
    }

    @Test
    public void unreadableTicketIsReportedAndAnswersNoAds() throws Exception {
        // This URL returns a body that is not a readable ticket. The result is invalidResponse and
        // an empty list, not a missing callback.
        List<Ad> ads = request(server.url() + "/pridenex/click", "po", null);

        assertTrue(ads.isEmpty());
        assertEquals(Arrays.asList("invalidResponse"), infos);
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy;
    }
}
