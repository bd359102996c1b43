package com.norvavo.android.logic;

import com.norvavo.android.protocol.Protocol;

/**
 * A class describing an Applause application's current identify result.
 */
public enum IdentifyResult {
	OK, WRONG_APPLICATION, WRONG_MODE, WRONG_LIBRARY, OFFLINE;

	/**
	 * @return true if the result is OK or OFFLINE, false otherwise
	 */
	public boolean isOK() {
		return this == OK || this == OFFLINE;
	}

	/**
	 * Only OK and BAD_APPLICATION map directly. Every other status becomes OFFLINE, so this never
	 * yields WRONG_MODE or WRONG_LIBRARY.
	 */
	public static IdentifyResult fromString(String value){
		Protocol.SC.StatusType statusType = Protocol.SC.StatusType.fromString(value);
		switch (statusType){
			case OK:
			return OK;
			case BAD_APPLICATION:
				return WRONG_APPLICATION;
		}
		return OFFLINE;
	}
}
