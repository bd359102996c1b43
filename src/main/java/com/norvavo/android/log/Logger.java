package com.norvavo.android.log;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.protocol.Protocol;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Common;
import com.norvavo.android.util.Strings;

/**
 * A class providing logging functionality for the proprietary logging API.
 */
public class Logger implements LoggerInterface {
	/**
	 * These match the numeric values of android.util.Log's VERBOSE to ASSERT, so Android levels
	 * can be passed straight in.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	public static final int ASSERT = 7;

	@Override
	public boolean isLoggable(String tag, int level) {
		// The tag is ignored. Only the mapped level is compared with the bootstrap configuration's
		// minimum.
		Protocol.MC.LogLevel logLevel = mapLogLevelFromInt(level);
		BootstrapConfiguration configuration = DaggerInjector.get().getBootstrapConfiguration();
		return BootstrapConfiguration.isLevelAtLeast(logLevel.level, configuration.getMinLogLevel());
	}

	@Override
	public void putLog(String level, String tag, String message, Throwable throwable) {
		log(Strings.ensure(level), Strings.ensure(tag), Strings.ensure(message), DebugInfo.fromThrowable(throwable));
	}

	/**
	 * A conversion from Android Log levels to the Applause's {@link Protocol.MC.LogLevel}.
	 *
	 * @param level the Android Logging's log level
	 * @return the proprietary log level (see {@link Protocol.MC.LogLevel})
	 */
	public static Protocol.MC.LogLevel mapLogLevelFromInt(int level) {
		// DEBUG and any unrecognised value both map to VERBOSE, so there is no separate debug
		// level: 3 and 42 both give VERBOSE.
		switch (level) {
			case VERBOSE:
				return Protocol.MC.LogLevel.VERBOSE;
			case DEBUG:
				return Protocol.MC.LogLevel.VERBOSE;
			case INFO:
				return Protocol.MC.LogLevel.INFO;
			case WARN:
				return Protocol.MC.LogLevel.WARNING;
			case ERROR:
				return Protocol.MC.LogLevel.ERROR;
            case ASSERT:
                return Protocol.MC.LogLevel.FATAL;
            default:
                return Protocol.MC.LogLevel.VERBOSE;
		}
	}

	/**
	* @param debugInfo technical details about the error (exception stack trace)
	 */
	void log(final String level, final String tag, final String message, DebugInfo debugInfo) {
		// The timestamp is taken here, at hand-off. The client then applies its own permission and
		// level checks before storing anything.
		AbstractClient client = DaggerInjector.get().getAbstractClient();
		long timestamp = Common.getCurrentTimestamp();
		client.putLog(timestamp, level, message, tag, debugInfo);
	}
}
