package de.cyletra.vp2gen.broker.trigger;

/**
 * A trigger that is used every second.
 */
public class EverySecond extends Trigger {
}
