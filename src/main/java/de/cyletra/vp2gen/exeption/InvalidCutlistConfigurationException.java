/*
 * Unchecked exception that Cutlist throws when content or an ad is added against its rules.
 */
package de.cyletra.vp2gen.exeption;

public class InvalidCutlistConfigurationException extends RuntimeException {
    public InvalidCutlistConfigurationException(String message) {
        super(message);
    }
}
