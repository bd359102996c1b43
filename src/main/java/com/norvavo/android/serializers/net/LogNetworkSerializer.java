/*
 * Builds a log message for the network from a log model, copying its message, debug info, level
 * string, tag and timestamp into a fresh message.
 */
package com.norvavo.android.serializers.net;

import com.norvavo.android.messages.LogMessage;
import com.norvavo.android.model.LogModel;

public class LogNetworkSerializer {
	public static LogMessage toNetwork(LogModel log) {
		LogMessage logMessage = new LogMessage();
		logMessage.setMessage(log.getMessage());
		logMessage.setDebugInfo(log.getDebugInfo());
		logMessage.setLevel(log.getLevelStr());
		logMessage.setTag(log.getTag());
		logMessage.setTimestamp(log.getTimestamp());
		return logMessage;
	}
}
