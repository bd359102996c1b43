/*
 * Declares the two callbacks ExoPlayer implements to forward player events and errors as states.
 */
package de.cyletra.vp2gen.core.exo2;

import de.cyletra.vp2gen.model.meta.PlayerError;
import de.cyletra.vp2gen.model.meta.event.PlayerEvent;

interface StatePropagator {
    void propagateEventState(PlayerEvent event);
    void propagateErrorState(PlayerError error);
}
