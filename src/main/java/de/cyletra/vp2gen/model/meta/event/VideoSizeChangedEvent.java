package de.cyletra.vp2gen.model.meta.event;

/**
 * Immutable. The size of the video that is being rendered.
 */
public class VideoSizeChangedEvent extends PlayerEvent {
    private final int width;
    private final int height;
    /**
     * The clockwise rotation the renderer left for the view to apply.
     */
    private final int unappliedRotationDegrees;
    /**
     * The display width is the width times this ratio: 1440 at 1.333 shows 1920 wide.
     */
    private final float pixelWidthHeightRatio;

    public VideoSizeChangedEvent(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width;
        this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getUnappliedRotationDegrees() {
        return unappliedRotationDegrees;
    }

    public float getPixelWidthHeightRatio() {
        return pixelWidthHeightRatio;
    }
}
