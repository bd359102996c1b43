package de.peltezo.lib;

/**
 * Kinds of measure points; the constant name is sent to the server as measureEventType.
 */
public enum MeasurePointType {
	/**
	 * Renaming a constant changes the measureEventType text the server receives.
	 */
	SHOW, DOES_NOT_PARTICIPATE, PARTICIPATE, OPT_OUT
}
