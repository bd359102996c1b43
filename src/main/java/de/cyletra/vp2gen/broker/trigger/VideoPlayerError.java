package de.cyletra.vp2gen.broker.trigger;

/**
 * Trigger that is used on error.
 */
public class VideoPlayerError extends Trigger {
}
