/*
 * A condition that ignores the state and is met on every callModulo-th call, starting with the
 * very first call.
 */
package de.cyletra.vp2gen.broker.condition;

import de.cyletra.vp2gen.model.meta.State;

public class CallCountDividableBy extends AbstractCondition {

    private final int callModulo;

    private int callCount;

    public CallCountDividableBy(int callModulo) {

        this.callModulo = callModulo;
    }

    @Override
    public boolean isMet(State state) {

        // The count is read before it is increased. With callModulo 3, calls 1, 4 and 7 return
        // true. A callModulo of 0 throws ArithmeticException.
        boolean matchingConditionFound = (callCount % callModulo == 0);

        // Increase call count.
        callCount++;

        return matchingConditionFound;
    }
}
