package de.zenvotor.mobileSDK;

/**
 * Implemented by the host app to tell the position of the ad within a sequence.
 */
public interface ScSequencePositionSupplier {

    /**
     * Supplies the playback position of the ad within a sequence of multiple ads.
     *
     * @return position of the ad within the sequence
     */
    long supplyPosition();
}
