package de.cyletra.vp2gen.plugin;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.PlayerConfig;
import de.cyletra.vp2gen.model.meta.State;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A plugin which reports the current dwell-time event of the video to a tracking endpoint.
 * Required parameters are:
 * <ul>
 * <li>the tracking {@link Uri endpoint} to which the reports are sent</li>
 * <li>an {@link OkHttpClient} used to reach the endpoint</li>
 * <li>the {@link PlayerConfig} of the media</li>
 * </ul>
 */
public class DwellReporting extends AbstractPlugin {
	private static final String TAG = "DwellReporting";

	/**
	 * Static and shared by all instances; each constructor puts the same three entries again,
	 * which just overwrites them.
	 */
	private static final SparseArray<TrackingEvent.EventType> EVENT_MAPPING = new SparseArray<>();

	private final OkHttpClient httpClient;

	private final Uri endpoint;
	private final PlayerConfig config;

	private DwellReporting(Builder builder) {
		this.endpoint = builder.endpoint;
		this.httpClient = builder.httpClient;
		this.config = builder.config;

		// Keys are dwell-time values matched exactly; any other dwell time maps to no event type.
		EVENT_MAPPING.put(15, TrackingEvent.EventType.CLIPQUAL);
		EVENT_MAPPING.put(30, TrackingEvent.EventType.QUAL);
		EVENT_MAPPING.put(180, TrackingEvent.EventType.NOWQUAL);
	}

	@Override
	public void execute(@Nullable VideoPlayer videoPlayer, CutlistController cutLists, State state) {
		String urlString = endpoint.toString();
		urlString = appendUrlParams(urlString, state);

		Request.Builder request = new Request.Builder().url(urlString).get();
		Log.d(TAG, "URL: " + urlString);
		// Sent asynchronously; the result is only logged and never reaches recordError or the
		// callback.
		httpClient.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.d(TAG, String.valueOf(e.getMessage()));
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Log.d(TAG, response.body().string());
			}
		});
	}

	private String appendUrlParams(String urlString, State state) {
		StringBuilder url = new StringBuilder();
		// The query is appended to the endpoint as given, so the endpoint must not carry a query
		// of its own. Keys and values are added unencoded and a trailing & remains.
		url.append("?");
		TrackingEvent trackingEvent = getTrackingEvent(state);
		Map<String, String> eventMap = trackingEvent.getMap();
		for(String key : eventMap.keySet()) {
			url.append(key).append("=").append(eventMap.get(key)).append("&");
		}

		urlString += url.toString();

		return urlString;
	}

	private TrackingEvent getTrackingEvent(State state) {
		TrackingEvent trackingEvent = new TrackingEvent();
		TrackingEvent.EventType eventType = EVENT_MAPPING.get(state.getPlayerState().getDwellTime(), null);
		// An unmapped dwell time is reported with event value 0.
		int eventValue = eventType != null ? eventType.getValue() : 0;
		trackingEvent.setOffer(config.getAppName());
		trackingEvent.setVideoService(config.getVideoService());
		trackingEvent.setEvent(eventValue);
		trackingEvent.setVideoState(state);
		return trackingEvent;
	}

	/**
	 * Builder for the {@link DwellReporting} plugin.
	 */
	public static class Builder {

		private Uri endpoint;
		private OkHttpClient httpClient;
		private final PlayerConfig config;

		/**
		 * Generates a new {@link DwellReporting.Builder builder}.
		 *
		 * @param config the media's {@link PlayerConfig}
		 */
		public Builder(PlayerConfig config) {
			this.config = config;
		}

		/**
		 * Set the target {@link Uri} to which dwell events are reported.
		 *
		 * @param uri the dwell tracking endpoint
		 */
		public Builder setEndpoint(Uri uri) {
			this.endpoint = uri;
			return this;
		}

		/**
		 * Set the {@link OkHttpClient} which is used to reach the tracking endpoint
		 *
		 * @param httpClient the httpClient instance
		 */
		public Builder setHttpClient(OkHttpClient httpClient) {
			this.httpClient = httpClient;
			return this;
		}

		/**
		 * Builds the {@link DwellReporting} plugin instance.
		 */
		public DwellReporting build() {
			return new DwellReporting(this);
		}
	}
}
