/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package de.cyletra.vp2gen.exeption;

public class InvalidPluginConfigurationException extends Exception {
    public InvalidPluginConfigurationException(String message) {
        super(message);
    }
}
