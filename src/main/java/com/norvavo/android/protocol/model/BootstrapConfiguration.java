/*
 * Parses and serializes client settings: emulator logging, minimum log level, enabled condition
 * filters, upload mode, video bitrate, image quality and whether to show the tutorial.
 * fromJSONObject reads each key with a fallback, mostly the DEFAULT_ constants, and toJson writes
 * the same keys back. Condition filters are stored as a nested object of per-filter booleans, and
 * only the enabled ones are kept in memory. isLevelAtLeast tests a level name against a given
 * level by enum position.
 */
package com.norvavo.android.protocol.model;

import com.norvavo.android.protocol.Protocol.MC;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BootstrapConfiguration {

    public static final String TAG = BootstrapConfiguration.class.getSimpleName();

    /**
     * Fallbacks for keys that are missing from a parsed object; getDefault passes literal true and
     * false for the emulator flag and upload mode, and these equal the constants.
     */
    static final boolean DEFAULT_LOG_EMULATOR = true;
    static final boolean DEFAULT_API_V2_UPLOAD = false;
    static final int DEFAULT_ENCODING_BIT_RATE = 0;
    static final int DEFAULT_IMAGE_COMPRESS_QUALITY = 80;
    static final boolean DEFAULT_SHOW_TUTORIAL = true;

    boolean logEmulator;
    MC.LogLevel logLevel;
    /**
     * Holds only the enabled filters; toJson writes each of them as true and leaves disabled ones
     * out, and parseFilters reads an absent key as disabled.
     */
    Set<Filter> conditionFilter;
    /**
     * The only constructor assigns every field, so these initializers are always overwritten.
     */
    boolean apiV2Upload = DEFAULT_API_V2_UPLOAD;
    int videoBitrate = DEFAULT_ENCODING_BIT_RATE;
    int imageQuality = DEFAULT_IMAGE_COMPRESS_QUALITY;

    /**
     * Each constant carries the key it is stored under inside "condition_filter"; NETWORK uses
     * "networking", not its own name.
     */
    public enum Filter {
        SCREEN("screen"),
        POWER("power"),
        LOCATION("location"),
        NETWORK("networking"),
        TELEPHONY("telephony"),
        SYSTEM("system"),
        CUSTOM("custom");

        private String jsonKey;

        Filter(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        public String getKey() {
            return jsonKey;
        }
    }
    boolean showTutorial;

    public BootstrapConfiguration(boolean logEmulator, MC.LogLevel logLevel, Set<Filter> conditionFilter,
                                  boolean apiV2Upload, int videoBitrate, int imageQuality, boolean showTutorial) {
        this.logEmulator = logEmulator;
        this.logLevel = logLevel;
        this.conditionFilter = conditionFilter;
        this.apiV2Upload = apiV2Upload;
        this.videoBitrate = videoBitrate;
        this.imageQuality = imageQuality;
        this.showTutorial = showTutorial;
    }

    public static BootstrapConfiguration fromJSONObject(JSONObject json) {
        if (json == null) {
            return getDefault();
        }
        boolean logEmulator = json.optBoolean("log_emulator", DEFAULT_LOG_EMULATOR);
        // The null fallback means a missing key hands null, not an empty string, to fromString.
        MC.LogLevel logLevel = MC.LogLevel.fromString(json.optString("logging_level", null));
        JSONObject filters = json.optJSONObject("condition_filter");
        // A missing or non-object "condition_filter" gives an empty set, so no filters are
        // enabled, whereas getDefault enables all of them.
        Set<Filter> filter = parseFilters(filters);
        boolean apiV2Upload = json.optBoolean("api_v2_uploads", DEFAULT_API_V2_UPLOAD);
        int videoBitrate = json.optInt("video_bitrate", DEFAULT_ENCODING_BIT_RATE);
        int imageQuality = json.optInt("image_quality", DEFAULT_IMAGE_COMPRESS_QUALITY);
        boolean showTutorial = json.optBoolean("show_tutorial", DEFAULT_SHOW_TUTORIAL);

        return new BootstrapConfiguration(logEmulator, logLevel, filter, apiV2Upload, videoBitrate, imageQuality, showTutorial);
    }

    static Set<Filter> parseFilters(JSONObject filters) {
        // LinkedHashSet keeps the filters in enum declaration order, and toJson then writes the
        // keys in that order.
        Set<Filter> allowedFilters = new LinkedHashSet<Filter>();
        if (filters == null) return allowedFilters;

        for (Filter filter : Filter.values()) {
            // Only known keys set to true enable a filter; for example,
            // {"screen":true,"power":false,"foo":true} yields just SCREEN.
            if (filters.optBoolean(filter.getKey(), false)) {
                allowedFilters.add(filter);
            }
        }

        return allowedFilters;
    }

    public static BootstrapConfiguration getDefault() {
        // Unlike a parsed object with no filter section, the default enables all seven filters and
        // logs at INFO.
        LinkedHashSet<Filter> defaultFilter = new LinkedHashSet<Filter>();
        Collections.addAll(defaultFilter, Filter.values());
        return new BootstrapConfiguration(true, MC.LogLevel.INFO, defaultFilter, false, DEFAULT_ENCODING_BIT_RATE,
                DEFAULT_IMAGE_COMPRESS_QUALITY, DEFAULT_SHOW_TUTORIAL);
    }

    public static boolean isLevelAtLeast(String levelInQuestion, MC.LogLevel actualLevel) {
        // Example: if the named level has index 1 and actualLevel has index 2, the test 1 <= 2
        // returns true.
        MC.LogLevel question = MC.LogLevel.fromString(levelInQuestion);
        // Ordinal method will return int index of the logging level.
        // Log levels ordered by priority in MC.LogLevel
        return  question.ordinal() <= actualLevel.ordinal();
    }

    public MC.LogLevel getMinLogLevel() {
        return logLevel;
    }

    public Set<Filter> getConditionFilter() {
        return conditionFilter;
    }

    public boolean isApiV2Upload() {
        return apiV2Upload;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    /**
     * Returns value in bits per second
     * @return Value in bps
     */
    public int getVideoBitrate() {
        return videoBitrate;
    }

    public boolean getShowTutorial() {
        return showTutorial;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("log_emulator", logEmulator);
            // Writes the level's level field rather than its enum name, and fromJSONObject passes
            // this same key's value to fromString when reading it back.
            jsonObject.put("logging_level", logLevel.level);
            JSONObject conditionFilterJSON = new JSONObject();
            for (Filter filter : conditionFilter) {
                conditionFilterJSON.put(filter.getKey(), true);
            }
            jsonObject.put("condition_filter", conditionFilterJSON);
            jsonObject.put("api_v2_uploads", apiV2Upload);
            jsonObject.put("video_bitrate", videoBitrate);
            jsonObject.put("image_quality", imageQuality);
            jsonObject.put("show_tutorial", showTutorial);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BootstrapConfiguration that = (BootstrapConfiguration) o;

        if (logEmulator != that.logEmulator) return false;
        if (apiV2Upload != that.apiV2Upload) return false;
        if (videoBitrate != that.videoBitrate) return false;
        if (imageQuality != that.imageQuality) return false;
        if (logLevel != that.logLevel) return false;
        if (showTutorial != that.showTutorial) return false;
        // Set equality ignores order, so filters added in a different sequence still compare
        // equal.
        return conditionFilter.equals(that.conditionFilter);

    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields that equals checks, so equal configurations produce equal
        // hashes.
        int result = (logEmulator ? 1 : 0);
        result = 31 * result + logLevel.hashCode();
        result = 31 * result + conditionFilter.hashCode();
        result = 31 * result + (apiV2Upload ? 1 : 0);
        result = 31 * result + videoBitrate;
        result = 31 * result + imageQuality;
        result = 31 * result + (showTutorial ? 1 : 0);
        return result;
    }
}
