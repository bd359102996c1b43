package de.cyletra.vp2gen.model;

import de.cyletra.vp2gen.model.meta.TrackingInfo;

import java.net.URI;

/**
 * Common part of every video the cutlist plays: where it is, how long it is and where playback
 * stands. Position and duration are in seconds.
 */
public abstract class AbstractVideo {

    protected String id;
    protected URI uri;
    /**
     * Seconds from the start.
     */
    protected int position;
    /**
     * Seconds, unlike the player controls, which work in milliseconds.
     */
    protected int duration;
    protected TrackingInfo trackingInfo;
    protected Type type;

    /**
     * How the video is delivered.
     */
    public enum Type {
        /**
         * The only delivery type.
         */
        PROGRESSIVE
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public URI getUri() {
        return uri;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out the tracking info.
        return getClass().getSimpleName() + "{"
                + "id=" + id
                + ", uri=" + uri
                + ", position=" + position
                + ", duration=" + duration
                + ", type=" + type
                + '}';
    }
}
