/*
 * Mutable event pairing a dropped-frame count (int) with an elapsed value (long), both written
 * through setters after construction and zero until then.
 */
package de.cyletra.vp2gen.model.meta.event;

public class FramesDroppedEvent extends PlayerEvent {
    private int frameCount;
    /**
     * The name carries no unit; setElapsed stores whatever value the caller passes.
     */
    private long elapsed;

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}
