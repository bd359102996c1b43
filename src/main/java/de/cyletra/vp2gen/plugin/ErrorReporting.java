/*
 * Builds a diagnostic report about the device, the session, the playing video and any player
 * error, and sends it as the query string of a GET request to a configured endpoint. On each
 * execute call, buildError collects the values into a map, appendUrlParams turns them into a query
 * string, and OkHttp sends the request asynchronously. The registered listener is then notified,
 * but only when the state carries an error marked visible. Instances come only from the Builder,
 * whose build rejects a missing network interface. buildError also reads the player fragment and
 * config without null checks, so those must be set too.
 */
package de.cyletra.vp2gen.plugin;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.interfaces.NetworkOperationInterface;
import de.cyletra.vp2gen.model.AbstractVideo;
import de.cyletra.vp2gen.model.meta.PlayerConfig;
import de.cyletra.vp2gen.model.meta.PlayerError;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.ad.pridenex.PridenexAdVideo;
import de.cyletra.vp2gen.ui.PlayerFragment;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ErrorReporting extends AbstractPlugin {

    private static final String TAG = "ErrorReporting";


    private static final String VALUE_WIFI = "WLAN";
    private static final String VALUE_3G = "3G";
    private static final String VALUE_EMPTY = "";

    private static final String KEY_DEVICE = "device";
    private static final String KEY_DEVICETYPE = "devicetype";
    private static final String KEY_SESSIONID = "sessionid";
    private static final String KEY_SESSIONTIME = "sessiontime";
    private static final String KEY_PAGEURL = "pageurl";
    private static final String KEY_APPVERSION = "appversion";
    private static final String KEY_PLAYERURL = "playerurl";
    private static final String KEY_PLAYERVERSION = "playerversion";
    private static final String KEY_OSVERSION = "osversion";
    private static final String KEY_LIBVERSION = "libversion";
    private static final String KEY_LOGINFO = "loginfo";
    private static final String KEY_OFFER = "offer";
    private static final String KEY_NETTYPE = "nettype";
    private static final String KEY_LOGLEVEL = "debuglevel";
    private static final String KEY_USERAGENT = "useragent";
    private static final String KEY_CONTENTID = "contentid";
    private static final String KEY_PAY = "pay";
    private static final String KEY_LIVESTREAM = "islivestream";
    private static final String KEY_BITRATE_OBSERVED = "observed";
    private static final String KEY_BITRATE_INDICATED = "indicated";
    private static final String KEY_BUFFERFILLED = "bufferfilled";
    private static final String KEY_TIMECODE = "timecode";
    private static final String KEY_ERRORCODE = "errorcode";
    private static final String KEY_ERRORDETAILS = "errordetails";
    private static final String KEY_BUFFEREMPTY = "bufferempty";
    private static final String KEY_FILE = "videofile";
    private static final String KEY_URL = "videourl";
    private static final String KEY_DRMTYPE = "drmtype";
    private static final String KEY_USER_VISIBILITY = "isvisible";
    private static final String KEY_CONTAINER = "streamingcontainer";
    private static final String KEY_ADID = "adid";
    private static final String KEY_CAMPAIGNID = "campaignid";


    /**
     * Listener told about visible errors; it is optional and skipped when null.
     */
    private final VideoErrorListener videoErrorCallback;
    private final Uri endpoint;
    private final OkHttpClient httpClient;
    private final NetworkOperationInterface networkOperationInterface;

    /**
     * Its getValue string is what goes into the devicetype parameter, for example SMARTPHONE is
     * sent as phone.
     */
    public enum DeviceType {
        CHROMECAST("Chromecast"),
        FIRE_TV("FireTV"),
        SMARTPHONE("phone"),
        TABLET("tablet");

        private String value;

        DeviceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Its numeric value is sent as the debuglevel parameter, for example DEBUG is sent as 2.
     */
    public enum LogLevel {
        LIVE(0),
        LIVE_DEBUG(1),
        DEBUG(2),
        VERBOSE(3);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Called on the thread that ran execute, right after the report is queued and without waiting
     * for the HTTP response.
     */
    public interface VideoErrorListener {
        void errorOccured(State state, CutlistController cutlistController);
    }

    private final PlayerConfig config;
    /**
     * Stays TABLET when the builder gives no device.
     */
    private DeviceType device = DeviceType.TABLET;
    private final String page;
    private final String playerVersion;
    private final String appVersion;
    /**
     * Stays DEBUG when the builder gives no log level.
     */
    private LogLevel logLevel = LogLevel.DEBUG;
    private final LogWriter logWriter;
    private final PlayerFragment playerFragment;
    private final String contentId;
    private boolean isFree;
    private boolean isLivestream;

    /**
     * Copies the builder fields. Unset object fields stay null, except device and logLevel, which
     * keep their field initializers when unset. isFree
     * and isLivestream default to false.
     */
    private ErrorReporting(Builder builder) {
        this.endpoint = builder.endpoint;
        this.httpClient = builder.httpClient;
        this.videoErrorCallback = builder.errorCallback;
        // A null from the builder keeps the field initializer, because the initializer has already
        // run when the constructor body starts.
        this.device = builder.device != null ? builder.device : this.device;
        this.config = builder.playerConfig;
        this.page = builder.page;
        this.logLevel = builder.logLevel != null ? builder.logLevel : this.logLevel;
        this.playerFragment = builder.playerFragment;
        this.contentId = builder.contentId;
        this.isFree = builder.isFree;
        this.isLivestream = builder.isLivestream;
        this.logWriter = builder.logWriter;
        this.playerVersion = builder.playerVersion;
        this.appVersion = builder.appVersion;
        this.networkOperationInterface = builder.networkOperationInterface;
    }

    /**
     * The report is sent on every call, with or without an error; only the listener call depends
     * on the state.
     */
    @Override
    public void execute(@Nullable VideoPlayer videoSequencePlayer, CutlistController cutlistController, State state) {
        // The endpoint must be set on the builder, since toString is called on it here.
        String url = appendUrlParams(endpoint.toString(), state);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        Log.e(TAG, "URL: " + url);

        // enqueue returns at once and OkHttp runs the request on its own thread, so the outcome is
        // only logged there and is never retried.
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(TAG, response.body().string());
            }
        });


        // All four conditions must hold; a null state, a state without an error or an error not
        // marked visible leaves the listener untouched.
        if (state != null && state.hasError() && state.getPlayerError().isVisible() && videoErrorCallback != null) {
            videoErrorCallback.errorOccured(state, cutlistController);
        }
    }

    /**
     * Produces a string of the form ?key=value&key=value& with a trailing ampersand, and keys come
     * in HashMap order rather than insertion order. The endpoint should have no query of its own,
     * since a question mark is always prepended.
     */
    private String appendUrlParams(String url, State state) {
        StringBuilder urlParametersSB = new StringBuilder();

        urlParametersSB.append("?");

        HashMap<String, String> parameters = buildError(state);

        Set<String> keys = parameters.keySet();

        for (String key : keys) {

            // A null value writes nothing for its key but still adds the ampersand below, so
            // {device=x, pageurl=null} can give ?device=x&& in either order.
            if (parameters.get(key) != null) {
                urlParametersSB.append(key);
                urlParametersSB.append("=");
                // The one-argument URLEncoder.encode uses form encoding, so a space becomes + and
                // & becomes %26; keys are appended without encoding.
                urlParametersSB.append(URLEncoder.encode(parameters.get(key)));
            }
            urlParametersSB.append("&");

        }

        return url.concat(urlParametersSB.toString());
    }

    /**
     * Returns a fresh map each call; keys already set are only overwritten by later puts.
     */
    private HashMap<String, String> buildError(State state) {
        // sessiontime is now minus the fragment's session start in milliseconds, so a start at
        // 1000 and a current time of 61000 give 60000.
        HashMap<String, String> error = new HashMap<>();

        // device: Mobile-Device
        error.put(KEY_DEVICE, Build.DEVICE);
        // devicetype: tablet, phone, fire tv or chromecast
        error.put(KEY_DEVICETYPE, device.getValue());
        // sessionid: is a globally unique ID of the Page Impression
        error.put(KEY_SESSIONID, playerFragment.getSessionID());
        // in milli seconds
        error.put(KEY_SESSIONTIME, String.valueOf(new Date().getTime() - playerFragment.getSessionStartTS()));
        // pageURL: The URL where the Player would have been integrated, if logically defined in an HTML Page.
        error.put(KEY_PAGEURL, page);
        // appversion: In case the Player had been implemented in an App, this would be the version number.
        error.put(KEY_APPVERSION, appVersion);
        // playerurl: The Location of the Player.
        error.put(KEY_PLAYERURL, "");
        // playerversion: Version of the Player
        error.put(KEY_PLAYERVERSION, playerVersion);
        // Operating System Version
        error.put(KEY_OSVERSION, Build.VERSION.RELEASE);
        // libversion Version of the generic Player library
        error.put(KEY_LIBVERSION, "4.0.2");
        // loginfo: the collected log entries
        if (logWriter != null) {
            // Without a log writer the loginfo key is absent, so it does not appear in the URL at
            // all.
            error.put(KEY_LOGINFO, logWriter.getLogEntriesAsString());
        }
        // offer shows the application name.
        error.put(KEY_OFFER, config.getAppName());
        // nettype offers: WLAN oder 3G/4G
        error.put(KEY_NETTYPE, networkOperationInterface.getNetworkConnectionType());
        // debuglevel 0,1,2,3 maps to Moode of the report
        error.put(KEY_LOGLEVEL, String.valueOf(logLevel.getValue()));
        // useragent - An Android Player would report the similar string as a normal web brower
        error.put(KEY_USERAGENT, networkOperationInterface.getUserAgent());
        // The content ID of the content which played, or could not be played
        error.put(KEY_CONTENTID, contentId);
        // The pay flag is inverted from isFree: a free item sends 0 and a paid one sends 1.
        error.put(KEY_PAY, String.valueOf(isFree ? 0 : 1));
        error.put(KEY_LIVESTREAM, String.valueOf(isLivestream ? "yes" : "no"));
        error.put(KEY_BITRATE_OBSERVED, "2134567");// The observed Bandwidth of the stream that played when an error occurred
        error.put(KEY_BITRATE_INDICATED, "2134567");

        // With a null state only the device, session and configuration fields are sent.
        if (state != null) {
            AbstractVideo video = null;
            // video stays null when the player state or its video sequence is missing, which leads
            // to the early return below.
            if (state.getPlayerState() != null) {
                if (state.getPlayerState().getVideoSequence() != null)
                    video = state.getPlayerState().getVideoSequence().getVideo();

                // The bufferfill indicator: {no|yes}.
                //is 100 percent buffer write yes else no
                error.put(KEY_BUFFERFILLED, state.getPlayerState().getBufferingPercentage() == 100 ? "yes" : "no");
                // The timecode is the player's current position as a decimal string.
                error.put(KEY_TIMECODE, String.valueOf(state.getPlayerState().getCurrentPosition()));
            }
            PlayerError playerError = state.getPlayerError();
            if (playerError != null) {
                // The error code is the simple class name of the PlayerError subclass, so each
                // error type is told apart by its class rather than by a numeric code.
                error.put(KEY_ERRORCODE, playerError.getClass().getSimpleName());
                error.put(KEY_ERRORDETAILS, playerError.getMessage());
                error.put(KEY_USER_VISIBILITY, playerError.isVisible() ? "yes" : "no");
            }
            //videobuffer is empty
            error.put(KEY_BUFFEREMPTY, "null");
            //container is not determined
            error.put(KEY_CONTAINER, "na");
            // bufferempty and container are already in the map at this point, so they are sent
            // even when there is no video, while the URL, DRM and ad fields are left out.
            if (video == null) {
                return error;
            }

            // videourl and videofile get the same string; both are omitted when the video has no
            // URI.
            if (video.getUri() != null) {
                error.put(KEY_URL, video.getUri().toString());
                // The video file that played, or to play, when an ERROR occurred
                error.put(KEY_FILE, video.getUri().toString());
            }
            //The DRM Type that was used for encryption (if any)
            error.put(KEY_DRMTYPE, state.isDrmProtected() ? "widevine" : "none");

            // Ad and campaign IDs are only sent for Pridenex ads, and each only when it is
            // non-null.
            if (video instanceof PridenexAdVideo) {
                PridenexAdVideo pridenexAdVideo = (PridenexAdVideo) video;
                if (pridenexAdVideo.getAd() != null) {
                    if (pridenexAdVideo.getAd().getAdId() != null) {
                        error.put(KEY_ADID, pridenexAdVideo.getAd().getAdId());
                    }
                    if (pridenexAdVideo.getAd().getCampaignId() != null) {
                        error.put(KEY_CAMPAIGNID, pridenexAdVideo.getAd().getCampaignId());
                    }
                }
            }
        }

        return error;
    }


    /**
     * Every setter returns the builder so calls can be chained; unset values stay null or false.
     */
    public static class Builder {
        private Uri endpoint = null;
        private OkHttpClient httpClient;
        private VideoErrorListener errorCallback;
        private PlayerConfig playerConfig;
        private DeviceType device;
        private String page;
        private LogLevel logLevel;
        private NetworkOperationInterface networkOperationInterface;
        private PlayerFragment playerFragment;
        private String contentId;
        /**
         * Package-private, unlike the other fields, and false unless set.
         */
        boolean isFree;
        boolean isLivestream;
        private LogWriter logWriter;
        private String playerVersion;
        private String appVersion;

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setEndpoint(Uri endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setErrorCallback(VideoErrorListener errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder setNetworkOperationInterface(NetworkOperationInterface networkOperationInterface) {
            this.networkOperationInterface = networkOperationInterface;
            return this;
        }

        public Builder setPlayerConfig(PlayerConfig playerConfig) {
            this.playerConfig = playerConfig;
            return this;
        }

        public Builder setDevice(DeviceType device) {
            this.device = device;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setPlayerFragment(PlayerFragment playerFragment) {
            this.playerFragment = playerFragment;
            return this;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setFree(boolean isFree) {
            this.isFree = isFree;
            return this;
        }

        public Builder setLivestream(boolean isLivestream) {
            this.isLivestream = isLivestream;
            return this;
        }

        public Builder setLogWriter(LogWriter logWriter) {
            this.logWriter = logWriter;
            return this;
        }

        public Builder setPlayerVersion(String playerVersion) {
            this.playerVersion = playerVersion;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Only the network interface is checked; the other references are not validated here, so a
         * missing endpoint, HTTP client, fragment or config shows up later when execute
         * dereferences it.
         */
        public ErrorReporting build() {
            if (networkOperationInterface == null) {
                throw new RuntimeException("NetworkoperationInterface can't be null");
            }
            return new ErrorReporting(this);
        }
    }
}
