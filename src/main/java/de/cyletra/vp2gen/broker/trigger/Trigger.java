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
        // Hash is derived from the simple class name, matching the class-based equals.
        return getClass().getSimpleName().hashCode();
    }

    public boolean valid() {
        return true;
    }
}
