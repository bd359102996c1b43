package de.cyletra.vp2gen.model;

/**
 * ContentVideo contains all information needed to use a video as the Main Content.
 *
 */
public final class ContentVideo extends AbstractVideo {

}
