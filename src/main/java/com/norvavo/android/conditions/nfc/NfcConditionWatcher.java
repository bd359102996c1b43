/*
 * Listens for NFC adapter state-change broadcasts once hook() registers it with the constructor's
 * context, and unhook() unregisters it. On each broadcast it re-acquires one long-lived
 * NfcCondition with that intent, wraps the result as {"system": {"nfc": ...}} and sends it through
 * the injected client under the SYSTEM filter.
 */
package com.norvavo.android.conditions.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Utils;

import org.json.JSONObject;

public class NfcConditionWatcher extends BroadcastReceiver
{
	Context context;
	NfcCondition nfcCondition;

	public NfcConditionWatcher(Context context)
	{
		this.context = context;

		nfcCondition = new NfcCondition();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (NfcAdapter.ACTION_ADAPTER_STATE_CHANGED.equals(intent.getAction()))
		{
			// The intent has to be set before acquire so that its detailed adapter state replaces
			// the plain enabled/disabled value.
			nfcCondition.setAdapterIntent(intent);
			nfcCondition.acquire();

			// Construct the json
			JSONObject conditionJson = new JSONObject();
			JsonUtils.safePut(conditionJson, "nfc", nfcCondition.toJson());

			JSONObject json = new JSONObject();
			JsonUtils.safePut(json, "system", conditionJson);

			// Send the json
			DaggerInjector.get().getAbstractClient().putCondition(json, BootstrapConfiguration.Filter.SYSTEM);
		}
	}

	public void hook()
	{
		context.registerReceiver(this, new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED));
	}

	public void unhook()
	{
		Utils.unregisterReceiverSafely(context, this);
	}
}
