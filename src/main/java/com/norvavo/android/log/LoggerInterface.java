package com.norvavo.android.log;

/**
 * An interface for logging functionality.
 */
public interface LoggerInterface {
    /**
     * A logger that does nothing. isLoggable is always false and putLog drops everything, so
     * callers that check isLoggable first never build a message.
     */
    LoggerInterface NULL_LOGGER = new LoggerInterface() {
        @Override
        public boolean isLoggable(String tag, int level) {
            return false;
        }

        @Override
        public void putLog(String level, String tag, String message, Throwable throwable) { }
    };

	/**
	 * Checks whether the current logger would be able to process the input log level
	 *
	 * @param tag identifier providing information on the current tagging system
	 * @param level the input log level (see {@link android.util.Log})
	 * @return true if the logger would process a message with the given level, false otherwise
	 */
	boolean isLoggable(String tag, int level);

	/**
	 * Sends a logging event with a given severity to the Applause analytics platform.
	 *
	 * @param level (see {@link Protocol.MC.LogLevel}) Severity of the event - DEBUG, INFO, etc.
	 * @param tag Tag - an additional identifier
	 * @param message the logged message
	 */
	void putLog(String level, String tag, String message, Throwable throwable);
}
