package se.pridenex.kit.adrequestor;

/**
 * One ad break: its type ("p" preroll, "m" midroll, "po" postroll), the screen size, the highest
 * bitrate wanted and, for a midroll, the content second where the break starts.
 */
public class RequestSettings {
    /**
     * null leaves type out of the URL.
     */
    private String requestType;
    /**
     * The ints and insertionPoint are always sent, as 0 when unset, including for preroll and
     * postroll breaks.
     */
    private int width;
    private int height;
    private int maxBitrate;
    /**
     * AdRequestor sends whole seconds by truncating: 12.8 goes out as 12.
     */
    private double insertionPoint;

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    /**
     * @param insertionPoint the content position of a midroll break in seconds
     */
    public void setInsertionPoint(double insertionPoint) {
        this.insertionPoint = insertionPoint;
    }

    String getRequestType() {
        return requestType;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getMaxBitrate() {
        return maxBitrate;
    }

    double getInsertionPoint() {
        return insertionPoint;
    }
}
