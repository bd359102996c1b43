package com.norvavo.android.conditions.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Utils;

import org.json.JSONObject;

/**
 * Forwards audio broadcasts as a "system" → "audio" condition. One AudioCondition is reused, so a
 * headset event's payload also carries any ringer or hdmi state stored earlier.
 */
public class AudioConditionWatcher extends BroadcastReceiver {

    AudioCondition audioCondition;
    Context context;

    public AudioConditionWatcher(Context context) {
        this.context = context;
        audioCondition = new AudioCondition();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // A becoming-noisy event sends a fresh object holding only that flag. An unmatched action
        // leaves the object empty, so nothing is sent.
        JSONObject audio = new JSONObject();
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            audioCondition.fetchConditionHeadsetPlug(intent);
            audio = audioCondition.toJson();
        } else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            JsonUtils.safePut(audio, "becoming_noisy", true);
        } else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            audioCondition.fetchRingerMode();
            audio = audioCondition.toJson();
        } else if (action.equals(AudioManager.ACTION_HDMI_AUDIO_PLUG)) {
            audioCondition.fetchConditionHdmiPlug(intent);
            audio = audioCondition.toJson();
        }
        // A condition is sent only when something was recorded.
        if (audio.length() > 0) {
            JSONObject conditionJson = new JSONObject();
            JsonUtils.safePut(conditionJson, "audio", audio);
            JSONObject systemJson = new JSONObject();
            JsonUtils.safePut(systemJson, "system", conditionJson);

            DaggerInjector.get().getAbstractClient().putCondition(systemJson,
                BootstrapConfiguration.Filter.SYSTEM);
        }
    }
    /**
     * One receiver is registered four times, one filter per action. onReceive tells the events
     * apart by their action.
     */
    public void hook() {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        context.registerReceiver(this, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    }

    /**
     * Use the same context that hook() registered on.
     */
    public void unhook() {
        Utils.unregisterReceiverSafely(context, this);
    }
}
