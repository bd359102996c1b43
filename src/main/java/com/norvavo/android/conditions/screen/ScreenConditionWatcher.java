/*
 * Listens for configuration-change broadcasts once hook() registers it with the constructor's
 * context, and unhook() unregisters it. For each broadcast it builds a fresh ScreenCondition from
 * the receiving context, reads only orientation and rotation, and sends {"screen": {...}} through
 * the injected client under the SCREEN filter.
 */
package com.norvavo.android.conditions.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Utils;

import org.json.JSONObject;

public class ScreenConditionWatcher extends BroadcastReceiver
{
	Context context;

	public ScreenConditionWatcher(Context context)
	{
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED))
		{
			// A new instance per broadcast means no keys carry over from earlier changes, and
			// width, height, density and colours are left out.
			final ScreenCondition screenCondition = new ScreenCondition(context);
			screenCondition.fetchOrientation();

			// Construct the json
			JSONObject conditionJson = new JSONObject();
			JsonUtils.safePut(conditionJson, "screen", screenCondition.toJson());

			DaggerInjector.get().getAbstractClient().putCondition(conditionJson, BootstrapConfiguration.Filter.SCREEN);
		}
	}

	public void hook()
	{
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
	}

	public void unhook()
	{
		Utils.unregisterReceiverSafely(context, this);
	}
}
