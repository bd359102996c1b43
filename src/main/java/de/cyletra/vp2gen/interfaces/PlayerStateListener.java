/*
 * Callback that receives each State update; State is the top-level meta class.
 */
package de.cyletra.vp2gen.interfaces;

import de.cyletra.vp2gen.model.meta.State;

public interface PlayerStateListener {
    void update(State state);
}
