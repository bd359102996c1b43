/*
 * Builds the NFC part of a condition report as a JSON object. acquire() writes "not present" when
 * no adapter exists. Otherwise it fills state and NDEF push state from the injected adapter and
 * then, if a state-change intent was set, overwrites state with the finer value carried in that
 * intent. The same JSON object is kept across calls, so keys from earlier acquires persist.
 */
package com.norvavo.android.conditions.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.norvavo.android.conditions.ConditionModel;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;

import org.json.JSONObject;

public class NfcCondition implements ConditionModel
{
	Intent adapterIntent = null;
	JSONObject json;
	NfcAdapterInterface adapter;

	public NfcCondition()
	{
		json = new JSONObject();
		adapter = DaggerInjector.get().getNfcAdapterInterface();
	}

	public void setAdapterIntent(Intent adapterIntent)
	{
		this.adapterIntent = adapterIntent;
	}

	void fetchAdapterState()
	{
		JsonUtils.safePut(json, "state", adapter.isEnabled() ? "enabled" : "disabled");
		JsonUtils.safePut(json, "ndef_push_state", adapter.isNdefPushEnabled() ? "enabled" : "disabled");
	}

	private void fetchDetailedAdapterState()
	{
		if (adapterIntent == null)
		{
			return;
		}

		// A missing extra defaults to STATE_OFF and so reports "off"; values outside the four
		// known states keep "unknown".
		final int state = adapterIntent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);

		String stateString = "unknown";
		switch (state)
		{
		case NfcAdapter.STATE_OFF:
			stateString = "off";
			break;
		case NfcAdapter.STATE_TURNING_ON:
			stateString = "turning on";
			break;
		case NfcAdapter.STATE_ON:
			stateString = "on";
			break;
		case NfcAdapter.STATE_TURNING_OFF:
			stateString = "turning off";
			break;
		}

		JsonUtils.safePut(json, "state", stateString);
	}

	@Override
	public void acquire()
	{
		if (!adapter.isPresent())
		{
			JsonUtils.safePut(json, "state", "not present");
			return;
		}

		fetchAdapterState();
		fetchDetailedAdapterState();
	}

	@Override
	public JSONObject toJson()
	{
		return json;
	}
}
