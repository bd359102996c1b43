/*
 * Parses one JSON event string into a record of ad playback state. The constructor reads a
 * required event object with type, issuer and timestamp. It then reads a required info object
 * whose fields are optional and fall back to -1 or null through getValueOrDefault. A JSON failure
 * is rethrown as a JSONException naming the raw input. Type maps the event's raw type string to a
 * constant, and toDescriptiveString renders every field, optionally bolding the type with HTML.
 */
package de.zenvotor.mobileSDK;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScAdInfo {
	private static final String TAG = ScAdInfo.class.getSimpleName();

	/**
	 * Each constant pairs with the exact string expected in event.type.
	 */
	public enum Type {
		ON_AD_CLICKED("AdClickThru"),
		AD_COMPANIONS_DETECTED("AdCompanionsDetected"),
		ON_AD_ERROR("AdError"),
		ON_AD_FINISHED("AdStopped"),
		ON_AD_FIRST_QUARTILE("AdVideoFirstQuartile"),
		ON_AD_IMPRESSION("AdImpression"),
		ON_AD_LINEARITY_CHANGE("AdLinearChange"),
		ON_AD_MANIFEST_LOADED("AdTagParsed"),
		ON_AD_MID_POINT("AdVideoMidpoint"),
		ON_AD_PAUSED("AdPaused"),
		ON_AD_PLAYBACK_FINISHED("AdVideoComplete"),
		ON_AD_PLAYBACK_START("AdVideoStart"),
		ON_AD_PLAYING("AdPlaying"),
		ON_AD_SCHEDULED("AdLoaded"),
		ON_AD_SKIPPED("AdSkipped"),
		ON_AD_SLOT_COMPLETE("AdSlotComplete"),
		ON_AD_SLOT_FINISHED("AdSlotStopped"),
		ON_AD_SLOT_START("AdSlotStart"),
		ON_AD_SLOT_STARTED("AdSlotStarted"),
		ON_AD_STARTED("AdStarted"),
		ON_AD_THIRD_QUARTILE("AdVideoThirdQuartile");

		final String rawValue;

		Type(@NonNull String rawValue) {
			this.rawValue = rawValue;
		}

		/**
		 * Linear, case-sensitive scan over all constants; an unknown string throws
		 * IllegalStateException, which is not a JSONException and so passes through the
		 * constructor's catch unchanged.
		 */
		static Type fromRawValue(@NonNull String rawValue) {
			for (Type type : Type.values()) {
				if (type.rawValue.equals(rawValue)) {
					return type;
				}
			}
			throw new IllegalStateException("Type with rawValue " + rawValue + " does not exist!");
		}
	}

	/**
	 * Constant names must match info.variant exactly because Variant.valueOf is used; an unknown
	 * name throws IllegalArgumentException out of the constructor.
	 */
	public enum Variant {
		OPENER, COMMERCIAL, BUMPER, SPONSORED, CLOSER
	}

	private Type type;
	private String issuer;
	/**
	 * Boxed, but never null after construction, since a missing timestamp makes the constructor
	 * throw.
	 */
	private Long timestamp;

	private int currentClip;
	private int totalClips;
	private int currentCommercial;
	private int totalCommercials;
	private int totalCommercialsDuration;
	private int offset;
	private Variant variant;
	private int duration;
	private String adId;
	private String title;
	private String vendorUrl;
	/**
	 * Holds the raw JSONArray elements as returned by get, so entries may be strings, numbers,
	 * JSONObjects or JSONObject.NULL.
	 */
	private List<Object> wrapperTags = new ArrayList<>();
	private int errorCode;
	private String cid;
	private String gid;


	@Nullable
	public Type getType() {
		return type;
	}

	ScAdInfo(@NonNull String rawData) throws JSONException {
		if (ScAdView.loggingEnabled) Log.d(TAG, "rawData=" + rawData);
		try {
			JSONObject json = new JSONObject(rawData);

			JSONObject event = json.getJSONObject("event");
			this.type = Type.fromRawValue(event.getString("type"));
			this.issuer = event.getString("issuer");
			this.timestamp = event.getLong("timestamp");

			JSONObject info = json.getJSONObject("info");
			// -1 marks an absent or null numeric field; the Integer default makes
			// getValueOrDefault narrow numbers with intValue, e.g. 12.7 becomes 12.
			this.currentClip = getValueOrDefault(info, "currentClip", -1);
			this.totalClips = getValueOrDefault(info, "totalClips", -1);
			this.currentCommercial = getValueOrDefault(info, "currentCommercial", -1);
			this.totalCommercials = getValueOrDefault(info, "totalCommercials", -1);
			this.totalCommercialsDuration = getValueOrDefault(info, "totalCommercialsDuration", -1);
			this.offset = getValueOrDefault(info, "offset", -1);
			this.variant = info.has("variant") ? Variant.valueOf(info.getString("variant")) : null;
			this.duration = getValueOrDefault(info, "duration", -1);
			// A null default makes getValueOrDefault return String.valueOf of whatever is present,
			// so a numeric adId 42 comes back as the text 42.
			this.adId = getValueOrDefault(info, "adId", null);
			this.title = getValueOrDefault(info, "title", null);
			// The JSON key is vendorURL, with URL in capitals, unlike the field name.
			this.vendorUrl = getValueOrDefault(info, "vendorURL", null);
			this.errorCode = getValueOrDefault(info, "errorCode", -1);
			this.cid = getValueOrDefault(info, "cid", null);
			this.gid = getValueOrDefault(info, "gid", null);

			if (info.has("wrapperTags")) {
				JSONArray wrapperTags = info.getJSONArray("wrapperTags");
				for (int i = 0; i < wrapperTags.length(); i++) {
					this.wrapperTags.add(wrapperTags.get(i));
				}
			}

		} catch (JSONException e) {
			// Only the cause's text is kept in the message, not the cause object itself.
			throw new JSONException("Could not construct AdInfo for rawData=" + rawData + ", because of " + e);
		}
	}

	/**
	 * Numbers are narrowed to int for an int default, JSON null yields the default, and with a null
	 * default the value is returned as text.
	 */
	private <T> T getValueOrDefault(@NonNull JSONObject info, @NonNull String name, @Nullable T defaultValue) {
		if (info.has(name)) {
			try {
				Object value = info.get(name);
				if (value == JSONObject.NULL) {
					return defaultValue;
				}
				if (defaultValue instanceof Integer && value instanceof Number) {
					value = ((Number) value).intValue();
				}
				if (defaultValue == null) {
					value = String.valueOf(value);
				}
				//noinspection unchecked
				return (T) value;
			} catch (JSONException e) {
				// A lookup failure here is printed and swallowed, yielding the default instead of
				// failing construction.
				e.printStackTrace();
				return defaultValue;
			}
		}
		return defaultValue;
	}

	@Override
	public String toString() {
		return toDescriptiveString(false);
	}

	/**
	 * With highlighted the type is wrapped in b tags, e.g. type=<b>ON_AD_STARTED</b>; the enum
	 * name is printed, not its raw string.
	 */
	public String toDescriptiveString(boolean highlighted) {
		return "ScAdInfo{" +
				(highlighted ? "type=<b>" + type + "</b>" : "type=" + type) +
				", issuer='" + issuer + '\'' +
				", timestamp=" + timestamp +
				", currentClip=" + currentClip +
				", totalClips=" + totalClips +
				", currentCommercial=" + currentCommercial +
				", totalCommercials=" + totalCommercials +
				", totalCommercialsDuration=" + totalCommercialsDuration +
				", offset=" + offset +
				", variant=" + variant +
				", duration=" + duration +
				", adId='" + adId + '\'' +
				", title='" + title + '\'' +
				", vendorUrl='" + vendorUrl + '\'' +
				", wrapperTags=" + wrapperTags +
				", errorCode=" + errorCode +
				", cid='" + cid + '\'' +
				", gid='" + gid + '\'' +
				'}';
	}
}
