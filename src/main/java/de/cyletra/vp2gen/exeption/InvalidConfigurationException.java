/*
 * Unchecked exception carrying only a message, for configuration errors found at runtime.
 */
package de.cyletra.vp2gen.exeption;

public class InvalidConfigurationException extends RuntimeException {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
