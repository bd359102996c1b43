package de.peltezo.lib;

/**
 * Switches the library's logging (IRLogger) on or off.
 */
public enum DebugMode {
	/**
	 * There is no level in between: logging is either fully on or fully off.
	 */
	ON, OFF
}
