package de.cyletra.vp2gen.broker.trigger;

/**
 * Trigger that is used when the player is prepared.
 */
public class Prepare extends Trigger {
}
