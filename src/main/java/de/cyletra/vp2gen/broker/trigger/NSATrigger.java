package de.cyletra.vp2gen.broker.trigger;

/**
 * Trigger that is used for NSA events.
 */

public class NSATrigger extends Trigger {
}
