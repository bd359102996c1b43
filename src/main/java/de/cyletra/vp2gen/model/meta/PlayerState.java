/*
 * Mutable snapshot of playback: a State constant, the Cutlist.VideoSequence being played, a
 * buffering percentage, the current position and a dwell time, each with a plain getter and setter
 * and no checks. Inside this file the nested State enum shadows the top-level meta State class.
 * Elsewhere State names that class, which holds a PlayerState, so the enum must be written
 * PlayerState.State there.
 */
package de.cyletra.vp2gen.model.meta;

/** This POJO class represents the state of the player at a specific time. */
public class PlayerState {

    private int dwellTime;
    private State state;
    /**
     * Holds a reference, so changes Cutlist makes to this sequence's duration, for example in
     * midrollFinished, are visible through this field.
     */
    private Cutlist.VideoSequence videoSequence;
    private int bufferingPercentage;
    private long currentPosition;

    public int getDwellTime() {
        return dwellTime;
    }

    public void setDwellTime(int dwellTime) {
        this.dwellTime = dwellTime;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Cutlist.VideoSequence getVideoSequence() {
        return videoSequence;
    }

    public void setVideoSequence(Cutlist.VideoSequence videoSequence) {
        this.videoSequence = videoSequence;
    }

    public int getBufferingPercentage() {
        return bufferingPercentage;
    }

    public void setBufferingPercentage(int bufferingPercentage) {
        this.bufferingPercentage = bufferingPercentage;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public enum State {
        PLAYING,
        BUFFERING,
        SEEKING,
        PAUSED,
        STOPPED,
        ENDED,
        READY,
        PREPARING,
        UNKNOWN,
        INITIALIZED;
    }

    /**
     * Embeds the sequence's own toString, which prints its video and duration.
     */
    @Override
    public String toString() {
        return "PlayerState{"
                + "dwellTime=" + dwellTime
                + ", state=" + state
                + ", videoSequence=" + videoSequence
                + ", bufferingPercentage=" + bufferingPercentage
                + ", currentPosition=" + currentPosition
                + '}';
    }
}
