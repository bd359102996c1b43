package de.cyletra.vp2gen.broker.trigger;

/**
 * Trigger that is used when a fragment is created.
 */
public class FragmentCreated extends Trigger {
}
