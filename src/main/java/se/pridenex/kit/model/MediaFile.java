package se.pridenex.kit.model;

/**
 * One MediaFile element of a linear creative. Vast2Parser sets the fields by reflection.
 */
public class MediaFile {
    /**
     * No setters: Vast2Parser writes these fields by reflection. Until it does, the doubles read
     * 0.0 and the strings null.
     */
    private String id;
    private String deliveryMethod;
    private String mimeType;
    private double width;
    private double height;
    private double bitRate;
    private String uri;

    public double getBitRate() {
        return this.bitRate;
    }

    public double getHeight() {
        return this.height;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getUri() {
        return this.uri;
    }

    public double getWidth() {
        return this.width;
    }
}
