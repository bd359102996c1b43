package de.cyletra.vp2gen.broker.trigger;

/**
 * PlayerView stopped Trigger.
 */
public class PlayerStopped extends Trigger {
}
