/*
 * Checked exception carrying a message, thrown by RTLiHash.md5 when a lookup fails.
 */
package de.seltato.utils;

public class RTLiUtilsException extends Exception {
    public RTLiUtilsException() {
    }

    public RTLiUtilsException(String detailMessage) {
        super(detailMessage);
    }
}
