/*
 * Base type for conditions that test a player State and answer whether they are met.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.meta.State;

public abstract class AbstractCondition {

    public abstract boolean isMet(State state);
}
