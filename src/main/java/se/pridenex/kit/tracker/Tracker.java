/*
 * Sends the tracking URIs of ads and creatives for named events and remembers what has been sent,
 * so listed events go out once. Sent state is kept in trackedKeys as strings of uniqueId plus
 * event name, and a bare uniqueId marks a whole object as done. Requests go through HttpRequestor
 * with a random query parameter added. Invalid events and failed requests are passed to the
 * optional info listener.
 */
package se.pridenex.kit.tracker;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import se.pridenex.kit.http.HttpRequestor;
import se.pridenex.kit.model.Ad;
import se.pridenex.kit.model.Companion;
import se.pridenex.kit.model.Creative;
import se.pridenex.kit.model.NonLinearCreative;

public class Tracker {

    public interface OnInfoListener {
        void onInfo(String type, String message);
    }

    /**
     * Events in this set are marked against the ad, so each goes out at most once per ad across
     * all its creatives.
     */
    private static final HashSet<String> adEvents = new HashSet<String>() {{
        add("impression");
        add("error");
        add("acceptInvitation");
        add("complete");
        add("thirdQuartile");
        add("midpoint");
        add("firstQuartile");
        add("start");
        add("10");
    }};

    /**
     * Marked against the creative itself, so each creative sends it once.
     */
    private static final HashSet<String> creativeViewEvents = new HashSet<String>() {{
        add("creativeView");
    }};

    /**
     * On the first send, each of these also calls trackCreative with the key "10", which reports
     * invalidTrackingEvent unless the creative's map has that key.
     */
    private static final HashSet<String> creativeEvents = new HashSet<String>() {{
        add("acceptInvitation");
        add("clickThrough");
        add("close");
        add("collapse");
        add("expand");
        add("fullscreen");
        add("mute");
        add("pause");
        add("resume");
        add("rewind");
        add("unmute");
    }};

    /**
     * contains is a linear scan, and a key is the UUID string followed directly by the event name,
     * such as the UUID plus "midpoint".
     */
    private LinkedList<String> trackedKeys = new LinkedList<String>();
    private HttpRequestor requestor = new HttpRequestor();
    private OnInfoListener infoListener;


    /**
     * May be null, in which case reportInfo drops every message.
     */
    public void setInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }


    /**
     * @param ad is always required and needs to have a unique attribute called uniqueId
     * that tracker is able to keep track on.
     * @param trackingEvent is mandatory.
     */
    public void trackAd(Ad ad, String trackingEvent) throws IllegalArgumentException {
        if (ad == null) {
            throw new IllegalArgumentException("ad cannot be set to null.");
        }

        if (ad.getUniqueId() == null) {
            throw new IllegalArgumentException("ad's property uniqueId cannot be set to null.");
        }

        if (trackingEvent == null) {
            throw new IllegalArgumentException("trackingEvent cannot be set to null.");
        }

        // True only after the inventory branch below has marked the whole ad, and from then on
        // every call does nothing.
        if (isTracked(ad)) {
            return;
        }

        Map<String, List<String>> trackingEvents = ad.getTrackingEvents();

        if (!trackingEvents.containsKey(trackingEvent)) {
            reportInfo("invalidTrackingEvent", "ad isn't compatible with trackingEvent (" + trackingEvent + ").");
            return;
        }

        // getInventoryType must be non-null here, or equals throws NullPointerException.
        if (ad.getInventoryType().equals("inventory") && trackingEvent.equals("impression")) {
            // An inventory ad only calls its error tracking URIs and is then marked as tracked
            sendTrackingRequests(trackingEvents, "error");
            markTracked(ad);

            return;
        }

        // Events outside adEvents, such as "error", are never marked and are sent again on every
        // call.
        if (!isTracked(ad, trackingEvent)) {
            sendTrackingRequests(trackingEvents, trackingEvent);

            if (adEvents.contains(trackingEvent)) {
                markTracked(ad, trackingEvent);
            }
        } else if (trackingEvent.equals("impression")) {
            // Repeated impression of an ad that was already tracked
            sendTrackingRequests(trackingEvents, "3");
        }
    }


    /**
     * @param creative is always required and needs to have a unique attribute called uniqueId
     * that tracker is able to keep track on.
     * @param trackingEvent is mandatory.
     */
    public void trackCreative(Creative creative, String trackingEvent) throws IllegalArgumentException {
        if (creative == null) {
            throw new IllegalArgumentException("creative cannot be set to null.");
        }

        if (creative.getUniqueId() == null) {
            throw new IllegalArgumentException("ad's property uniqueId cannot be set to null.");
        }

        if (trackingEvent == null) {
            throw new IllegalArgumentException("trackingEvent cannot be set to null.");
        }

        Map<String, List<String>> trackingEvents = creative.getTrackingEvents();

        // The event is checked before the ad is looked up, so an invalid event is reported even
        // for a creative without a parent.
        if (!trackingEvents.containsKey(trackingEvent)) {
            reportInfo("invalidTrackingEvent", "creative isn't compatible with trackingEvent (" + trackingEvent + ").");
            return;
        }

        Ad ad = creative.getAd();

        if (isTracked(ad) || isTracked(creative)) {
            return;
        }

        // Tracks the earlier progress events first: a first "complete" sends start, firstQuartile,
        // midpoint, thirdQuartile and then complete, in that order, and steps already marked on
        // the ad are skipped by the check below.
        if (trackingEvent.equals("complete")) {
            trackCreative(creative, "thirdQuartile");
        } else if (trackingEvent.equals("thirdQuartile")) {
            trackCreative(creative, "midpoint");
        } else if (trackingEvent.equals("midpoint")) {
            trackCreative(creative, "firstQuartile");
        } else if (trackingEvent.equals("firstQuartile")) {
            trackCreative(creative, "start");
        }

        // Companion extends NonLinearCreative, so the second test covers both; the event passes
        // validation but sends nothing.
        if (trackingEvent.equals("clickThrough") && (creative instanceof Companion || creative instanceof NonLinearCreative)) {
            return;
        }

        // Marking happens before the send, so a recursive call for the same event is already
        // filtered out.
        if (!isTracked(ad, trackingEvent) && !isTracked(creative, trackingEvent)) {
            if (adEvents.contains(trackingEvent)) {
                markTracked(ad, trackingEvent);
            }

            if (creativeViewEvents.contains(trackingEvent)) {
                markTracked(creative, trackingEvent);
            }

            if (creativeEvents.contains(trackingEvent)) {
                trackCreative(creative, "10");
            }

            sendTrackingRequests(creative.getTrackingEvents(), trackingEvent);
        } else {
            // acceptInvitation is in adEvents, so every later call for it comes here and uses the
            // "4" list; a repeated creativeView uses the "91" list.
            if (trackingEvent.equals("acceptInvitation")) {
                sendTrackingRequests(creative.getTrackingEvents(), "4");
            } else if (trackingEvent.equals("creativeView")) {
                sendTrackingRequests(creative.getTrackingEvents(), "91");
            }
        }
    }

    private boolean isTracked(Trackable trackable) {
        // The bare-UUID key is set only by markTracked(Trackable).
        return isTracked(trackable, "");
    }

    private boolean isTracked(Trackable trackable, String trackingEvent) {
        return trackedKeys.contains(trackable.getUniqueId() + trackingEvent);
    }

    private void markTracked(Trackable trackable) {
        if (!isTracked(trackable)) {
            trackedKeys.add(trackable.getUniqueId() + "");
        }
    }

    private void markTracked(Trackable trackable, String trackingEvent) {
        if (!isTracked(trackable, trackingEvent)) {
            trackedKeys.add(trackable.getUniqueId() + trackingEvent);
        }
    }

    private String appendCacheBuster(String url) {
        // A URL without '?' gets "?rnd=" and one with a query gets "&rnd=", followed by
        // Random.nextLong, which may be negative, as in "?rnd=-42".
        return url.concat((url.indexOf('?') < 0 ? "?rnd=" : "&rnd=").concat(Long.toString(new Random().nextLong())));
    }

    private void sendTrackingRequests(Map<String, List<String>> trackingEvents, final String eventName) {
        // A missing key sends nothing and reports nothing.
        List<String> trackingEventList = trackingEvents.get(eventName);

        if (trackingEventList == null) {
            return;
        }

        // Each URL is a separate request with HttpRequestor's default 4000 ms timeout.
        for (final String url : trackingEventList) {
            if (!url.equals("") && (url.startsWith("http://") || url.startsWith("https://"))) {
                requestor.request(appendCacheBuster(url), new HttpRequestor.HttpRequestListener() {
                    @Override
                    public void onResponse(String msg) {
                    }

                    @Override
                    public void onFailure(String type, String msg) {
                        reportInfo("trackingRequestFailed", "Tracking '" + eventName + "' failed, url:" + url + ", reason: " + msg);
                    }
                });
            } else {
                reportInfo("trackingRequestFailed", "A URI that ad carries for "
                        + eventName + " is an empty string which is not supported by Karbon Integration Toolkit.");
            }
        }
    }

    private void reportInfo(String type, String msg) {
        if (infoListener != null) {
            infoListener.onInfo(type, msg);
        }
    }
}
