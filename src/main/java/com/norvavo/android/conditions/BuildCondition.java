package com.norvavo.android.conditions;

import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.PreferencesStore;

import ext.javax.inject.Inject;

import org.json.JSONObject;

/**
 * Collects launch details into one JSON object. acquire() writes into that same object each time,
 * so calling it again overwrites these keys rather than starting afresh.
 */
public class BuildCondition implements ConditionModel {

    @Inject LaunchCount launchCount;
    @Inject PreferencesStore preferencesStore;

    JSONObject jsonObject = new JSONObject();

    public BuildCondition() {
        DaggerInjector.get().inject(this);
    }

    @Override
    public void acquire() {
        JsonUtils.safePut(jsonObject, "launch_count", launchCount.getLaunchCount());
        // True only while no login has been counted yet.
        JsonUtils.safePut(jsonObject, "installation", preferencesStore.getLoginCount() == 0);
        int changedFrom = launchCount.getChangedFrom();
        // -1 means no change was recorded, so "changed_from" is left out.
        if (changedFrom != -1) {
            JsonUtils.safePut(jsonObject, "changed_from", changedFrom);
        }
    }

    @Override
    public JSONObject toJson() {
        return jsonObject;
    }
}
