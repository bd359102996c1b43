package se.pridenex.kit.adrequestor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import se.pridenex.kit.model.Ad;

/**
 * Requests the ads of one ad break: builds the ticket URL from the settings, the content metadata
 * and the break, and hands the ticket to TicketHandler, which parses it and follows its wrappers.
 */
public class AdRequestor {

    public interface OnInfoListener {
        void onInfo(String type, String message);
    }

    public interface AdRequestListener {
        /**
         * Called on the main thread once the ticket and all its wrappers are loaded; the list is
         * empty when the request failed.
         */
        void onComplete(List<Ad> ads);
    }

    private final String publisher;
    private final AdRequestorSettings settings;
    /**
     * There is one handler per requestor, so setInfoListener applies to every request it makes.
     */
    private final TicketHandler ticketHandler = new TicketHandler();

    public AdRequestor(String publisher, AdRequestorSettings settings) {
        this.publisher = publisher;
        this.settings = settings;
    }

    public void setInfoListener(OnInfoListener listener) {
        ticketHandler.setInfoListener(listener);
    }

    /**
     * @param always every caller passes true; nothing tells what false would change, so it is not
     *               read
     */
    public void requestAds(ContentMetadata metadata, RequestSettings requestSettings,
                           final AdRequestListener listener, boolean always) {
        ticketHandler.requestAds(buildUrl(metadata, requestSettings), new TicketHandler.TicketRequestListener() {
            @Override
            public void onTicketsLoaded(List<Ad> ads) {
                listener.onComplete(ads);
            }
        });
    }

    String buildUrl(ContentMetadata metadata, RequestSettings requestSettings) {
        StringBuilder url = new StringBuilder(String.valueOf(settings.getBase()));
        url.append(url.indexOf("?") < 0 ? '?' : '&');
        append(url, "publisher", publisher);
        append(url, "player", settings.getPlayer());
        append(url, "type", requestSettings.getRequestType());
        append(url, "width", String.valueOf(requestSettings.getWidth()));
        append(url, "height", String.valueOf(requestSettings.getHeight()));
        append(url, "bitrate", String.valueOf(requestSettings.getMaxBitrate()));
        // The cast truncates toward zero: 90.9 seconds is sent as 90.
        append(url, "position", String.valueOf((int) requestSettings.getInsertionPoint()));
        append(url, "category", metadata.getCategory());
        append(url, "contentform", metadata.getContentForm());
        append(url, "contentid", metadata.getContentId());
        append(url, "duration", String.valueOf(metadata.getDuration()));
        append(url, "flags", join(metadata.getFlags()));
        append(url, "tags", join(metadata.getTags()));
        // Custom pairs follow the fixed ones in HashMap order, which is unspecified. Only values
        // are encoded; keys go in as given.
        if (metadata.getCustomParameters() != null) {
            for (Map.Entry<String, String> parameter : metadata.getCustomParameters().entrySet()) {
                append(url, parameter.getKey(), parameter.getValue());
            }
        }
        // width, height, bitrate, position and duration are never null, so at least one pair is
        // always added and the last character is its '&'.
        return url.substring(0, url.length() - 1);
    }

    /**
     * Appends key=value&amp; with the value URL-encoded; null values are left out.
     */
    private static void append(StringBuilder url, String key, String value) {
        if (value == null) {
            return;
        }
        try {
            // URLEncoder turns a space into '+': "news sport" becomes "news+sport". Every JVM must
            // support UTF-8, so the catch does not run.
            url.append(key).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(List<String> values) {
        if (values == null) {
            return null;
        }
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            // Tests the builder's length, not the position: ["a", "b"] gives "a,b", but ["", "b"]
            // gives "b". Values are not escaped, so a comma inside one looks like a separator. An
            // empty list gives "", which is still sent.
            joined.append(joined.length() == 0 ? "" : ",").append(value);
        }
        return joined.toString();
    }
}
