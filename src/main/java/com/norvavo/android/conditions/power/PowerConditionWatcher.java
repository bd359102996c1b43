package com.norvavo.android.conditions.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Utils;

import org.json.JSONObject;

/**
 * While hooked, reports the battery values that changed since the last battery broadcast.
 */
public class PowerConditionWatcher extends BroadcastReceiver
{
	Context context;
	/**
	 * Kept between broadcasts, so it remembers the last values and reports only changes.
	 */
	PowerCondition powerCondition;

	public PowerConditionWatcher(Context context)
	{
		this.context = context;
		powerCondition = new PowerCondition(context);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Other broadcasts are ignored.
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
		{
			// The intent must be set before acquire, so the values come from this broadcast.
			powerCondition.setBatteryIntent(intent);
			powerCondition.acquire();
			JSONObject power = powerCondition.toJson();
			// When no value changed since the last broadcast, nothing is sent.
			if (power.length() > 0)
			{
				JSONObject conditionJson = new JSONObject();
				JsonUtils.safePut(conditionJson, "power", power);
				DaggerInjector.get().getAbstractClient().putCondition(conditionJson, BootstrapConfiguration.Filter.POWER);
			}
		}
	}

	/**
	 * The battery broadcast is sticky, so the current state arrives right after hooking.
	 */
	public void hook()
	{
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public void unhook()
	{
		Utils.unregisterReceiverSafely(context, this);
	}
}
