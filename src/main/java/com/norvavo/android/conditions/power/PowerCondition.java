/*
 * Reports battery and charging state as JSON, read from a battery-change intent that is either
 * supplied or, on the first acquire, taken from the sticky broadcast. Each acquire starts fresh
 * power and battery objects, runs the field readers in a fixed order, and nests the battery object
 * under "battery" only if some key was written. Each reader compares against the last reported
 * value and writes a key only on change, so after the first report the JSON holds just the deltas.
 * Temperature and voltage also need a relative change beyond a threshold.
 */
package com.norvavo.android.conditions.power;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class PowerCondition implements ConditionModel
{
	private Intent batteryIntent = null;

	JSONObject powerJson;
	JSONObject batteryJson;

	// Last values
	int lastPercentage = -1;
	int lastStatus = -1;
	int lastPlugged = -1;
	int lastHealth = -1;
	String lastTechnology = "";
	int lastTemperature = -1;
	int lastVoltage = -1;

	Context context;

	public PowerCondition(Context context)
	{
		this.context = context;

		powerJson = new JSONObject();
		batteryJson = new JSONObject();
	}

	public void setBatteryIntent(Intent batteryIntent)
	{
		this.batteryIntent = batteryIntent;
	}

	/* Battery Charging Status */
	private void fetchCharging()
	{
		// A missing extra yields -1, which equals the initial lastStatus, so nothing is written
		// until a real status arrives.
		final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		if (lastStatus != status)
		{
			String outputStatus = "unknown";

			switch (status)
			{
			case BatteryManager.BATTERY_STATUS_CHARGING:
				outputStatus = "charging";
				break;

			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				outputStatus = "battery";
				break;

			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				outputStatus = "not charging";
				break;

			case BatteryManager.BATTERY_STATUS_FULL:
				outputStatus = "charged";
				break;
			}

			JsonUtils.safePut(powerJson, "state", outputStatus);

			lastStatus = status;
		}
	}

	/* Battery Plugged Status */
	private void fetchPlugged()
	{
		final int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		if (lastPlugged != plugged)
		{
			String output = null;

			switch (plugged)
			{
			case BatteryManager.BATTERY_PLUGGED_AC:
				output = "ac";
				break;

			case BatteryManager.BATTERY_PLUGGED_USB:
				output = "usb";
				break;

			case BatteryManager.BATTERY_PLUGGED_WIRELESS:
				output = "wireless";
				break;
			}

			// Zero or unrecognised plug values leave output null, so no plug key is written, but
			// lastPlugged still records the value.
			if (!TextUtils.isEmpty(output))
			{
				JsonUtils.safePut(powerJson, "plug", output);
			}

			lastPlugged = plugged;
		}
	}

	/* Battery Remaining Percentage */
	private void fetchLevel()
	{
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		final int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		if (scale > 0)
		{
			// Converts the raw level to a percentage, e.g. level 45 on scale 50 gives 45 / 50 *
			// 100 = 90. Without a positive scale the raw level is kept as is.
			level = (int) (level / (float) scale * 100.0f);
		}

		if (lastPercentage != level)
		{
			JsonUtils.safePut(batteryJson, "level", level);
		}

		lastPercentage = level;
	}

	/* Battery Health */
	private void fetchHealth()
	{
		final int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
		if (lastHealth != health)
		{
			String output = "unknown";

			switch (health)
            {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                output = "good";
                break;

            case BatteryManager.BATTERY_HEALTH_COLD:
                output = "cold";
                break;

            case BatteryManager.BATTERY_HEALTH_DEAD:
                output = "dead";
                break;

            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                output = "overheat";
                break;

            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                output = "over voltage";
                break;

            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                output = "unspecified failure";
                break;
            }

			JsonUtils.safePut(batteryJson, "health", output);

			lastHealth = health;
		}
	}

	/* Battery Technology */
	private void fetchTechnology()
	{
		final String technology = batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		// A missing or empty technology writes nothing and leaves lastTechnology unchanged.
		if (TextUtils.isEmpty(technology))
		{
			return;
		}

		if (!lastTechnology.equals(technology))
		{
			JsonUtils.safePut(batteryJson, "technology", technology);
		}

		lastTechnology = technology;
	}

	/* Battery Temperature in Celsius * 10 */
	private void fetchTemperature()
	{
		final int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

		// Needs more than a 5% relative change. From 300 (30.0 °C), 316 is written and 314 is not.
		// lastTemperature moves only when a value is written, so small steps add up against the
		// last reported reading.
		if (isDifferent(temperature, lastTemperature, 0.05f))
		{
			JsonUtils.safePut(batteryJson, "temperature", temperature);

			lastTemperature = temperature;
		}
	}

	/* Battery Voltage in millivolts */
	private void fetchVoltage()
	{
		final int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

		// Needs more than a 2.3% relative change. From 4000 mV, 4100 is written (2.5%) and 4080 is
		// not (2%).
		if (isDifferent(voltage, lastVoltage, 0.023f))
		{
			JsonUtils.safePut(batteryJson, "voltage", voltage);

			lastVoltage = voltage;
		}
	}

	private void fetchBatteryInfo()
	{
		if (batteryIntent == null)
		{
			return;
		}

		fetchCharging();
		fetchPlugged();
		fetchLevel();
		fetchHealth();
		fetchTechnology();
		fetchTemperature();
		fetchVoltage();
	}

	@Override
	public void acquire()
	{
		if (batteryIntent == null)
		{
			// Check the last battery change
			final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Registering a null receiver returns the last sticky battery intent, or null if there
			// is none, in which case fetchBatteryInfo does nothing.
			batteryIntent = context.registerReceiver(null, filter);
		}

		// Fresh objects on every acquire, so toJson reports only the keys written by this call.
		powerJson = new JSONObject();
		batteryJson = new JSONObject();

		fetchBatteryInfo();

		// Add the battery json
		if (batteryJson.length() > 0)
		{
			JsonUtils.safePut(powerJson, "battery", batteryJson);
		}
	}

	@Override
	public JSONObject toJson()
	{
		return powerJson;
	}

	/**
	 * A -1 (missing) value on either side, or a previous value of zero, counts as a change.
	 * Otherwise the ratio's distance from 1 is compared with the threshold, e.g. 4100 / 4000 =
	 * 1.025 gives 0.025.
	 */
	private boolean isDifferent(int value, int lastValue, float percentDiffThreshold)
	{
		if (value == lastValue)
		{
			return false;
		}

		if (value == -1 || lastValue == -1)
		{
			return true;
		}

		if (lastValue == 0)
		{
			return true;
		}

		final float percentIncrease = value / (float) lastValue;

		float percentDiff = 0.0f;
		if (percentIncrease >= 1.0f)
		{
			percentDiff = percentIncrease - 1.0f;
		}
		else
		{
			percentDiff = 1.0f - percentIncrease;
		}

		if (percentDiff > percentDiffThreshold)
		{
			return true;
		}

		return false;
	}
}
