/*
 * PlayerError subclass whose constructor passes the description straight to the superclass and
 * then calls setVisible(true).
 */
package de.cyletra.vp2gen.model.meta.error;

import de.cyletra.vp2gen.model.meta.PlayerError;

public class DecoderInitializationError extends PlayerError {
    public DecoderInitializationError(String description) {
        super(description);
        setVisible(true);
    }
}
