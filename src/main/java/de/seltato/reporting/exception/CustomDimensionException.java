/*
 * Unchecked error the analytics writers throw when custom dimension indices collide.
 */
package de.seltato.reporting.exception;

public class CustomDimensionException extends RuntimeException {

    public CustomDimensionException(String message) {
        super(message);
    }
}
