package de.cyletra.vp2gen.model.meta;

/** This POJO class represents the state of the Player Surface at a specific time. */
public class SurfaceState {
}
