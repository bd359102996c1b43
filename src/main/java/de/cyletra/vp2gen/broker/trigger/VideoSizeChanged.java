/*
 * Marker trigger carrying no data; Trigger's class-name equality identifies it.
 */
package de.cyletra.vp2gen.broker.trigger;

public class VideoSizeChanged extends Trigger {
}
