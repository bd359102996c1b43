package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the VAST ad server of the player's ads (an ad service, not rebuilt here). Every ticket
 * request gets one ad built from the request: its id is the break type and the content id (plus the
 * position for a midroll). A request whose tags hold "wrapper" gets a Wrapper that points at this
 * server's third-party answer for the same ad (or, with "unreachable" too, at an address that answers 404);
 * with "inventory" it gets an inventory ad: no id, "aid=0" in its impression, format inventory. The ads'
 * tracking pixels come back here and are recorded; their media files are served from here too.
 * <pre>
 * GET /pridenex/ticket?type=p|m|po&amp;contentid=..&amp;position=..&amp;tags=..   VAST 2.0 ticket
 * GET /pridenex/inline?ad=ID                                   the ad a wrapper points at
 * GET /pridenex/track?ad=ID&amp;event=NAME&amp;from=ticket|inline        records a pixel
 * GET /pridenex/click?ad=ID                                    click-through landing page
 * GET /pridenex/media/NAME.mp4                                 the ad's media
 * </pre>
 * The tickets list the media as video/mp4, the only type the player takes; what is served is the content
 * stand-in's tone of {@link #AD_SECONDS} (a WAV, which the player's extractors recognise by its content), as
 * no video decoder runs in the tests.
 */
public class AdApi implements StubServer.Api {

    /** Length of the ad video in seconds, as the tickets state it. */
    public static final int AD_SECONDS = 3;

    /** The recorded pixels, in order of arrival, each "AD EVENT FROM", e.g. "p-7 start ticket". */
    public final List<String> pixels = new CopyOnWriteArrayList<>();

    private String base;

    @Override
    public void register(StubServer server) {
        base = server.url() + "/pridenex";
        server.handle("/pridenex/ticket", exchange -> {
            Map<String, String> query = StubServer.query(exchange);
            String id = query.get("type") + "-" + query.get("contentid")
                    + ("m".equals(query.get("type")) ? "-" + query.get("position") : "");
            String tags = query.get("tags");
            String tagList = "," + tags + ",";
            if (tagList.contains(",wrapper,")) {
                sendXml(exchange, wrapper(id, tagList.contains(",unreachable,") ? "/gone" : "/inline"));
            } else {
                String xml = inline(id, "ticket", true);
                if (tagList.contains(",inventory,")) {
                    xml = xml.replace("<Ad id=\"" + id + "\">", "<Ad>").replace("event=impression", "event=impression&amp;aid=0")
                            .replace("spot_standard", "inventory");
                }
                sendXml(exchange, xml);
            }
        });
        server.handle("/pridenex/inline", exchange ->
                sendXml(exchange, inline(StubServer.query(exchange).get("ad"), "inline", false)));
        server.handle("/pridenex/track", exchange -> {
            Map<String, String> query = StubServer.query(exchange);
            pixels.add(query.get("ad") + " " + query.get("event") + " " + query.get("from"));
            StubServer.send(exchange, 200, "image/gif", new byte[0]);
        });
        server.handle("/pridenex/click", exchange ->
                StubServer.send(exchange, 200, "text/html", "<html><body>ad " + StubServer.query(exchange).get("ad") + "</body></html>"));
        server.handle("/pridenex/media/", exchange ->
                StubServer.send(exchange, 200, "audio/wav", PlayerApi.wav(AD_SECONDS)));
    }

    private String pixel(String id, String event, String from) {
        return base + "/track?ad=" + id + "&amp;event=" + event + "&amp;from=" + from;
    }

    private String trackingEvents(String id, String from) {
        StringBuilder xml = new StringBuilder("<TrackingEvents>");
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            xml.append("<Tracking event=\"").append(event).append("\">").append(pixel(id, event, from)).append("</Tracking>");
        }
        return xml.append("</TrackingEvents>").toString();
    }

    private static String adInfo(String extra) {
        return "<Extensions><Extension type=\"AdServer\" name=\"Pridenex\">"
                + "<AdInfo format=\"spot_standard\" variant=\"normal\" gid=\"g-1\" cid=\"c-1\"" + extra + "/>"
                + "</Extension></Extensions>";
    }

    /** An InLine ad; the ad server's own answer carries the AdServer extension, a third party's not. */
    private String inline(String id, String from, boolean ownExtension) {
        return "<VAST version=\"2.0\"><Ad id=\"" + id + "\"><InLine>"
                + "<AdSystem>pridenex</AdSystem><AdTitle>Ad " + id + "</AdTitle>"
                + "<Impression>" + pixel(id, "impression", from) + "</Impression>"
                + "<Error>" + pixel(id, "error", from) + "</Error>"
                + "<Creatives><Creative id=\"" + id + "-c\" sequence=\"1\"><Linear>"
                + "<Duration>00:00:0" + AD_SECONDS + "</Duration>"
                + trackingEvents(id, from)
                + "<VideoClicks><ClickThrough>" + base + "/click?ad=" + id + "</ClickThrough>"
                + "<ClickTracking>" + pixel(id, "click", from) + "</ClickTracking></VideoClicks>"
                + "<MediaFiles>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"320\" height=\"180\" bitrate=\"300\">"
                + base + "/media/" + id + "-180.mp4</MediaFile>"
                + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"4096\" height=\"2160\" bitrate=\"9000\">"
                + base + "/media/" + id + "-2160.mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives>"
                + (ownExtension ? adInfo("") : "")
                + "</InLine></Ad></VAST>";
    }

    /** A Wrapper with the ad server's pixels, pointing at the third-party answer for the same ad. */
    private String wrapper(String id, String tagPath) {
        return "<VAST version=\"2.0\"><Ad id=\"" + id + "\"><Wrapper>"
                + "<AdSystem>pridenex</AdSystem>"
                + "<VASTAdTagURI>" + base + tagPath + "?ad=" + id + "</VASTAdTagURI>"
                + "<Impression>" + pixel(id, "impression", "ticket") + "</Impression>"
                + "<Error>" + pixel(id, "error", "ticket") + "</Error>"
                + "<Creatives><Creative sequence=\"1\"><Linear>"
                + trackingEvents(id, "ticket")
                + "<VideoClicks><ClickTracking>" + pixel(id, "click", "ticket") + "</ClickTracking></VideoClicks>"
                + "</Linear></Creative></Creatives>"
                + adInfo(" timeout=\"2\"")
                + "</Wrapper></Ad></VAST>";
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        StubServer.send(exchange, 200, "application/xml", xml);
    }
}
