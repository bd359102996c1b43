/*
 * Checked exception thrown when a ticket breaks a VAST rule the parser checks.
 */
package se.pridenex.kit.adrequestor;

class VastException extends Exception {

	public VastException(String message) {
		super(message);
	}
}
