/*
 * Base for triggers that decide from a player State whether they fire.
 */
package de.cyletra.vp2gen.broker.trigger;

import de.cyletra.vp2gen.model.meta.State;

public abstract class StateTrigger extends Trigger {

    public abstract boolean match(State state);
}
