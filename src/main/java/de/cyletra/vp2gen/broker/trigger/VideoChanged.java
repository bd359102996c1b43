/*
 * Marker trigger with no state check; equality comes from its class name.
 */
package de.cyletra.vp2gen.broker.trigger;

public class VideoChanged extends Trigger {
}
