/*
 * Implements the NFC adapter queries over the platform's default adapter, which is fetched once at
 * construction. A null adapter makes every query report false, and a NullPointerException thrown
 * by the platform calls is also reported as false.
 */
package com.norvavo.android.conditions.nfc;

import android.annotation.SuppressLint;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.norvavo.android.inject.DaggerInjector;

public class NfcAdapterWrapper implements NfcAdapterInterface
{
	NfcAdapter nfcAdapter = null;

	public NfcAdapterWrapper(NfcManager nfcManager)
	{
		nfcAdapter = nfcManager.getDefaultAdapter();
	}

	@Override
	public boolean isPresent()
	{
		return nfcAdapter != null;
	}

	@Override
	public boolean isEnabled()
	{
		if (nfcAdapter == null)
		{
			return false;
		}

		try
		{
			return nfcAdapter.isEnabled();
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean isNdefPushEnabled()
	{
		// NDEF push is only queried on Jelly Bean or newer, as the injected version provider
		// reports; older versions return false without touching the adapter.
		if (!DaggerInjector.get().getVersionProvider().isAtLeastJellyBean())
		{
			return false;
		}

		if (nfcAdapter == null)
		{
			return false;
		}

		try
		{
			return nfcAdapter.isNdefPushEnabled();
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}
}
