/*
 * Holds the app's remote configuration as an object tree that Gson fills from JSON: a root with a
 * single items object, whose nested types group menu, advertising and reporting settings. Gson
 * sets the private fields by reflection using the keys in each @SerializedName, so Java field
 * names can differ from the JSON keys and no setters are needed for parsing. Several flags arrive
 * as integers and become booleans by comparing them to exactly 1. Some getters supply fallbacks
 * for missing strings: a few store the fallback in the field, so a later toJson writes it out,
 * while others only return it. The static toJson turns the tree back into JSON.
 */
package com.seltato.clipfish.api.model.config;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class Config {

	public ConfigItems getItems() {
		return items;
	}

	public void setItems(ConfigItems items) {
		this.items = items;
	}


	/**
	 * Holds every setting under the root "items" key. Primitive fields whose key is absent keep
	 * their Java defaults of 0 or false, so a missing kill_switch, info_popup_enabled or
	 * music_disabled reads as off.
	 */
	public static class ConfigItems {
		/**
		 * Integer flag where only the exact value 1 counts as on; the outer isKillSwitchEnabled
		 * reads this field directly.
		 */
		@SerializedName(value = "kill_switch")
		private int killSwitchEnabled;

		@SerializedName(value = "feedback_counter")
		private int ratingDialogCounter;

		@SerializedName(value = "kill_switch_url")
		private String killSwitchUrl;

		@SerializedName(value = "countryCode")
		private String countryCode;

		@SerializedName(value = "menu")
		private ConfigMenu menu;

		@SerializedName(value = "kill_until")
		private int killUntil;

		/**
		 * Keeps the JSON array's order and is null, not empty, when the key is absent, so callers
		 * must check for null before iterating.
		 */
		@SerializedName(value = "contentmodule")
		private List<ContentModule> contentModules;

		@SerializedName(value = "advertising")
		private ConfigAdvertising advertising;

		@SerializedName(value="reporting")
		private ConfigReporting reporting;

		@SerializedName(value = "geoblocking_enabled")
		private boolean geoblockingEnabled;

		/**
		 * The field name does not match its JSON key, so renaming the field is harmless but
		 * changing the annotation value breaks parsing.
		 */
		@SerializedName(value = "samsung_multiscreen_tv_app_id")
		private String tizenUri;

		@SerializedName(value = "samsung_multiscreen_enabled")
		private boolean samsungMultiScreenEanbled;

		@SerializedName(value = "chromecastEnabled")
		private boolean chromecastEnabled;

		@SerializedName(value = "chromecastReceiverAppId")
		private String chromecastReceiverAppId;

		@SerializedName(value = "info_popup_enabled")
		private int infoPopupEnabled;

		@SerializedName(value = "info_popup_text")
		private String infoPopuopText;

		@SerializedName(value = "music_disabled")
		private int musicDisabled;

		public int getKillUntil() {
			return killUntil;
		}

		public void setKillUntil(int killUntil) {
			this.killUntil = killUntil;
		}

		public int getRatingDialogCounter(){
			return this.ratingDialogCounter;
		}

		public void setRatingDialogCounter(int counter){
			this.ratingDialogCounter = counter;
		}

		public String getCountryCode() {
			return countryCode;
		}

		public void setCountryCode(String countryCode) {
			this.countryCode = countryCode;
		}

		public ConfigMenu getMenu() {
			return menu;
		}

		public void setMenu(ConfigMenu menu) {
			this.menu = menu;
		}

		public List<ContentModule> getContentModules() {
			return contentModules;
		}

		public void setContentModules(List<ContentModule> contentModules) {
			this.contentModules = contentModules;
		}

		public ConfigReporting getReporting() {
			return reporting;
		}

		public void setReporting(ConfigReporting reporting) {
			this.reporting = reporting;
		}

		public boolean isGeoblockingEnabled(){
			return geoblockingEnabled;
		}

		public boolean isChromeCastEnabled(){
			return chromecastEnabled;
		}
		public void setGeoblockingEnabled(boolean enable){
			this.geoblockingEnabled = enable;
		}
		public String getTizenUri(){
			return tizenUri;
		}
		public String getChromecastReceiverAppId(){
			return chromecastReceiverAppId;
		}
		public void setTizenUri(String uri){
			this.tizenUri = uri;
		}

		public boolean isSamsungMultiScreenEanbled() {
			return samsungMultiScreenEanbled;
		}

		public void setSamsungMultiScreenEanbled(boolean samsungMultiScreenEanbled) {
			this.samsungMultiScreenEanbled = samsungMultiScreenEanbled;
		}

		public ConfigAdvertising getAdvertising() {
			return advertising;
		}
		public int getKillSwitchEnabled() {
			return killSwitchEnabled;
		}

		public void setKillSwitchEnabled(int killSwitchEnabled) {
			this.killSwitchEnabled = killSwitchEnabled;
		}

		public String getKillSwitchUrl() {
			return killSwitchUrl;
		}

		public String getInfoPopupText() {
			return infoPopuopText;
		}

		/**
		 * Only 1 enables the popup: a value of 2 or -1 gives false, the same as a missing key,
		 * which parses as 0.
		 */
		public boolean isInfoPopupEnabled() {
			return getInfoPopupEnabled() == 1;
		}

		public int getInfoPopupEnabled() {
			return infoPopupEnabled;
		}

		/**
		 * Same 1-only rule, so any value other than 1 leaves music enabled.
		 */
		public boolean isMusicDisabled() {
			return getMusicDisabled() == 1;
		}

		public int getMusicDisabled() {
			return musicDisabled;
		}

		/**
		 * Settings under "advertising". pageUrl carries no annotation, so Gson binds it to the
		 * JSON key "pageUrl" taken from the field name, and renaming that field changes the key it
		 * reads.
		 */
		public static class ConfigAdvertising {

			@SerializedName(value = "pridenex")
			private boolean isPrideNexEnabled;
			@SerializedName(value = "pridenex_adtags")
			private String pridenexAdTags;
			@SerializedName(value = "hostname")
			private String pridenexHostName;
			@SerializedName(value = "use_hls")
			private int isHLSEnabled;
			private String pageUrl;
			@SerializedName(value = "bundleId")
			private String bundleId;
			@SerializedName(value = "appName")
			private String appName;

			@SuppressWarnings("RedundantIfStatement")
			public boolean isHLSEnabled() {
				// use_hls follows the 1-only rule, so 0, any other number or a missing key turns
				// HLS off.
				if (isHLSEnabled == 1) {
					return true;
				}
				return false;
			}

			public void setHLSEnabled(int HLSEnabled) {
				isHLSEnabled = HLSEnabled;
			}

			public boolean isPrideNexEnabled() {
				return isPrideNexEnabled;
			}

			public void setPrideNexEnabled(boolean prideNexEnabled) {
				isPrideNexEnabled = prideNexEnabled;
			}

			public String getPridenexHostName() {
				return pridenexHostName;
			}

			public void setPridenexHostName(String pridenexHostName) {
				this.pridenexHostName = pridenexHostName;
			}

			/**
			 * Splits the stored string on commas without trimming, so "a, b" yields "a" and " b",
			 * and String.split drops trailing empty entries, so "a,b," yields two tags. The result
			 * is fixed-size, or immutable when the string is null, so callers must copy it before
			 * adding tags.
			 */
			public List<String> getPridenexAdTagsList() {
				if (getPridenexAdTags() == null) {
					return Collections.emptyList();
				}
				return Arrays.asList(getPridenexAdTags().split(","));
			}

			public String getPridenexAdTags() {
				return pridenexAdTags;
			}

			public void setPridenexAdTags(String pridenexAdTags) {
				this.pridenexAdTags = pridenexAdTags;
			}

			/**
			 * On the first call with a missing key, the fallback is written into the field, so it
			 * persists and a later toJson includes it. getAppName and getPageUrl follow the same
			 * pattern.
			 */
			public String getBundleId() {
				if (bundleId == null) {
					bundleId = "firetv.videoapp";
				}
				return bundleId;
			}

			public String getAppName() {
				if (appName == null) {
					appName = "videoapp_FireTV";
				}
				return appName;
			}

			public String getPageUrl() {
				if (pageUrl == null) {
					pageUrl = "http://www.videoapp.example";
				}
				return pageUrl;
			}
		}

		/**
		 * These fields have no accessors here and are reached only through Gson reflection, for
		 * example when toJson serializes the tree back.
		 */
		public static class ConfigMenu {

			@SerializedName(value = "category")
			private String category;
			@SerializedName(value = "search")
			private String search;
		}

		/**
		 * Tracking endpoints and tags. ivwMenu and agofMenu share the MenuTracking shape but are
		 * read from separate keys.
		 */
		public static class ConfigReporting {

			@SerializedName(value = "menu_ivw_tag")
			private MenuTracking ivwMenu;

			@SerializedName(value = "menu_agof_code")
			private MenuTracking agofMenu;

			@SerializedName(value = "videoTrackingEventUrl")
			private String videoEventTrackingUrl;

			@SerializedName(value = "videoTrackingErrorUrl")
			private String videoTrackingErrorUrl;

			@SerializedName(value = "videoTrackingHeartBeatUrl")
			private String videoTrackingHeartBeatUrl;

			@SerializedName(value = "ivw_base_url")
			private String ivwBaseUrl;

			@SerializedName(value = "ivw_tag_t1")
			private String ivwTag;

			@SerializedName(value = "agofOffer")
			private String agofOffer;

			public MenuTracking getAgofMenu() {
				return agofMenu;
			}

			public MenuTracking getIvwMenu() {
				return ivwMenu;
			}

			public String getVideoTrackingHeartBeatUrl() {
				return videoTrackingHeartBeatUrl;
			}

			public void setVideoTrackingHeartBeatUrl(String videoTrackingHeartBeatUrl) {
				this.videoTrackingHeartBeatUrl = videoTrackingHeartBeatUrl;
			}

			public String getVideoTrackingErrorUrl() {
				return videoTrackingErrorUrl;
			}

			public void setVideoTrackingErrorUrl(String videoTrackingErrorUrl) {
				this.videoTrackingErrorUrl = videoTrackingErrorUrl;
			}

			public String getIvwTag() {
				return ivwTag;
			}

			public void setIvwTag(String ivwTag) {
				this.ivwTag = ivwTag;
			}

			public String getIvwBaseUrl() {
				return ivwBaseUrl;
			}

			public void setIvwBaseUrl(String ivwBaseUrl) {
				this.ivwBaseUrl = ivwBaseUrl;
			}

			public String getAgofOffer() {
				return agofOffer;
			}

			public void setAgofOffer(String agofOffer) {
				this.agofOffer = agofOffer;
			}

			public String getVideoEventTrackingUrl() {
				return videoEventTrackingUrl;
			}

			public void setVideoEventTrackingUrl(String videoEventTrackingUrl) {
				this.videoEventTrackingUrl = videoEventTrackingUrl;
			}

			/**
			 * Per-screen tracking values. Each getter returns null for a missing key, except
			 * getSplash and getHistory, which return fallbacks.
			 */
			public static class MenuTracking {

				@SerializedName(value = "home")
				private String home;
				@SerializedName(value = "category")
				private String category;
				@SerializedName(value = "search")
				private String search;
				@SerializedName(value = "favorites")
				private String favorites;
				@SerializedName(value = "feedback")
				private String feedback;
				@SerializedName(value = "imprint")
				private String imprint;
				@SerializedName(value = "privacy")
				private String privacy;
				@SerializedName(value = "splashscreen")
				private String splash;
				@SerializedName(value = "history")
				private String history;

				public String getPrivacy() {
					return privacy;
				}

				public String getHome() {
					return home;
				}

				public String getCategory() {
					return category;
				}

				public String getSearch() {
					return search;
				}

				public String getFavorites() {
					return favorites;
				}

				public String getFeedback() {
					return feedback;
				}

				public String getImprint() {
					return imprint;
				}

				public String getSplash() {
					// Unlike the advertising defaults, this fallback is returned without being
					// stored, so the field stays null and toJson still leaves it out. getHistory
					// does the same.
					if (splash == null) {
						return "splashscreen";
					}
					return splash;
				}
				
				public String getHistory() {
					if (history == null) {
						return "history";
					}
					return history;
				}
			}
		}
	}

	/**
	 * A fresh default Gson is built on each call. It skips null fields, so unset values, and
	 * fallbacks that getters return without storing, are absent from the output.
	 */
	public static String toJson(final Config config) {
        return new Gson().toJson(config);
	}

	@SerializedName(value = "items")
	private ConfigItems items;

	@SuppressWarnings("RedundantIfStatement")
	public boolean isKillSwitchEnabled() {
		if(getItems().killSwitchEnabled == 1) {
			return true;
		}
		return false;
	}

}
