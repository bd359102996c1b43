/*
 * Abstracts NFC adapter queries as three boolean checks; EMPTY is an implementation that answers
 * false to every one.
 */
package com.norvavo.android.conditions.nfc;

public interface NfcAdapterInterface
{
	public static final NfcAdapterInterface EMPTY = new NfcAdapterInterface()
	{
		@Override
		public boolean isPresent()
		{
			return false;
		}

		@Override
		public boolean isNdefPushEnabled()
		{
			return false;
		}

		@Override
		public boolean isEnabled()
		{
			return false;
		}
	};

	boolean isPresent();

	boolean isEnabled();

	boolean isNdefPushEnabled();
}
