package de.cyletra.vp2gen.broker.trigger;

/**
 * Trigger that is used when content is finished.
 */
public class ContentFinished extends Trigger {
}
