package de.cyletra.vp2gen.broker.trigger;

/**
 * Trigger that is fired on key up.
 */
public class OnKeyUp extends Trigger {
}
