package de.cyletra.vp2gen.broker.trigger;

/**
 * Trigger that is fired when surface view has been changed.
 */
public class SurfacChanged extends Trigger {

}
