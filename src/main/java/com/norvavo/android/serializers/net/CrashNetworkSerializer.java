/*
 * Builds a crash message for the network from a crash model, copying its message text, timestamp
 * and debug info into a fresh message.
 */
package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.messages.CrashMessage;
import com.norvavo.android.model.CrashModel;

public class CrashNetworkSerializer {
	public static BaseMessage toNetwork(CrashModel crash) {
		CrashMessage crashMessage = new CrashMessage();
		crashMessage.setMessage(crash.getMessage());
		crashMessage.setTimestamp(crash.getTimestamp());
		crashMessage.setDebugInfo(crash.getDebugInfo());
		return crashMessage;
	}
}
