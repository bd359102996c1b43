/*
 * Marker trigger with no state check, compared by class name.
 */
package de.cyletra.vp2gen.broker.trigger;

public class VideoFinished extends Trigger {
}
