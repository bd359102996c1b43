package de.cyletra.vp2gen.broker.trigger;

/**
 * Triggers compare equal by simple class name, so two instances of one class are interchangeable.
 */
public abstract class Trigger {

    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj.getClass().getSimpleName().equals(getClass().getSimpleName());
    }

    @Override
    public int hashCode() {
        // Identity hash is kept even though equals is class-based.
        return super.hashCode();
    }

    public boolean valid() {
        return true;
    }
}
