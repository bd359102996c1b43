/*
 * Unchecked exception with a message, so callers need no throws clause.
 */
package com.seltato.clipfish.exception;

public class InvalidResponseException extends RuntimeException {
    public InvalidResponseException(String message) {
        super(message);
    }
}
