/*
 * PlayerError subclass whose constructor forwards the description to the superclass constructor
 * and then calls setVisible(true).
 */
package de.cyletra.vp2gen.model.meta.error;

import de.cyletra.vp2gen.model.meta.PlayerError;

public class AudioTrackInitializationError extends PlayerError {
    public AudioTrackInitializationError(String description) {
        super(description);
        setVisible(true);
    }
}
