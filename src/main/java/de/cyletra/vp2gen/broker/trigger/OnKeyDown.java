package de.cyletra.vp2gen.broker.trigger;

/**
 * Trigger that is fired on key down.
 */
public class OnKeyDown extends Trigger {
}
