package com.norvavo.android.conditions.audio;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all audio state in one JSON object. Each fetch method writes its own key ("headset",
 * "hdmi", "ringer"), so a later call replaces the earlier value under that key.
 */
public class AudioCondition implements ConditionModel {
    AudioManager audioManager;
    JSONObject audioJson = new JSONObject();

    public AudioCondition() {
        this.audioManager = DaggerInjector.get().getAudioManager();
    }

    /**
     * Gives only "plugged", read from AudioManager. The broadcast version below also adds name and
     * microphone.
     */
    void fetchConditions() {
        JSONObject headsetJson = new JSONObject();
        JsonUtils.safePut(headsetJson, "plugged", audioManager.isWiredHeadsetOn());
        JsonUtils.safePut(audioJson, "headset", headsetJson);
    }

    void fetchConditionHeadsetPlug(Intent intent) {
        // state is 1 if plugged in and 0 if not
        JSONObject headsetJson = new JSONObject();
        JsonUtils.safePut(headsetJson, "plugged", intent.getIntExtra("state", 0) == 1);
        // Stays absent if the broadcast has no "name" extra.
        JsonUtils.safePut(headsetJson, "name", intent.getStringExtra("name"));
        JsonUtils.safePut(headsetJson, "microphone", intent.getIntExtra("microphone", 0) == 1);
        JsonUtils.safePut(audioJson, "headset", headsetJson);

    }

    /**
     * A null array gives an empty array, which lets the caller skip the key.
     */
    private JSONArray encodingsToArray(int[] encodings) {
        JSONArray array = new JSONArray();
        if (encodings == null) {
            return array;
        }
        for (int encoding: encodings) {
            array.put(encodingToString(encoding));
        }
        return array;
    }

    private String encodingToString(int encoding) {
        switch (encoding) {
            case AudioFormat.ENCODING_INVALID:
                return "invalid";
            case AudioFormat.ENCODING_DEFAULT:
                return "default";
            case AudioFormat.ENCODING_PCM_16BIT:
                return "pcm_16bit";
            case AudioFormat.ENCODING_PCM_8BIT:
                return "pcm_8bit";
            case AudioFormat.ENCODING_PCM_FLOAT:
                return "pcm_float";
            case AudioFormat.ENCODING_AC3:
                return "ac3";
            case AudioFormat.ENCODING_E_AC3:
                return "e_ac3";
        }
        // Unmapped values keep their number, e.g. 99 becomes "unknown (99)".
        return String.format("unknown (%d)", encoding);
    }

    public void fetchConditionHdmiPlug(Intent intent) {
        JSONObject hdmiJson = new JSONObject();
        // plug state is 1 if plugged in
        boolean isPlugged = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1;
        JsonUtils.safePut(hdmiJson, "plugged", isPlugged);
        // Channel count and encodings are recorded only while plugged. An unplug event sends just
        // "plugged": false.
        if (isPlugged) {
            // -1 when the broadcast carries no channel count.
            JsonUtils.safePut(hdmiJson, "max_channel_count",
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, -1));
            int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
            JSONArray jsonencodings = encodingsToArray(encodings);
            // "encodings" is left out when the extra is missing or empty.
            if (jsonencodings.length() > 0) {
                JsonUtils.safePut(hdmiJson, "encodings", jsonencodings);
            }
        }
        JsonUtils.safePut(audioJson, "hdmi", hdmiJson);
    }

    @Override
    public void acquire() {
        // Only headset and ringer are gathered here. "hdmi" is filled only by
        // fetchConditionHdmiPlug from a broadcast.
        fetchConditions();
        fetchRingerMode();
    }

    @Override
    public JSONObject toJson() {
        return audioJson;
    }

    public void fetchRingerMode() {
        String mode;
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                mode = "silent";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                mode = "vibrate";
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                mode = "normal";
                break;
            // Any ringer value outside the three known modes is reported as "unknown".
            default:
                mode = "unknown";
                break;
        }
        JsonUtils.safePut(audioJson, "ringer", mode);
    }

}
