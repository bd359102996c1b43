/*
 * Bundles one update for PlayerStateListener: a PlayerState, a SurfaceState, an optional
 * PlayerError and PlayerEvent, and a DRM flag. All parts are set through plain setters and may be
 * null. hasError and hasEvent only test whether the error or event reference is set, so listeners
 * check them before reading those parts. toString prints the four parts but not the DRM flag.
 */
package de.cyletra.vp2gen.model.meta;

import de.cyletra.vp2gen.model.meta.event.PlayerEvent;

/** The State represents the current player state and is used to update access to the player. */
public class State {

    private PlayerState playerState;
    private SurfaceState surfaceState;
    private PlayerError playerError;
    private PlayerEvent playerEvent;

    private boolean isDrmProtected;

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    public SurfaceState getSurfaceState() {
        return surfaceState;
    }

    public void setSurfaceState(SurfaceState surfaceState) {
        this.surfaceState = surfaceState;
    }

    public PlayerError getPlayerError() {
        return playerError;
    }

    public void setPlayerError(PlayerError playerError) {
        this.playerError = playerError;
    }

    public PlayerEvent getPlayerEvent() {
        return playerEvent;
    }

    public void setPlayerEvent(PlayerEvent playerEvent) {
        this.playerEvent = playerEvent;
    }

    /**
     * True for any non-null error, whatever it contains; only setPlayerError(null) makes it false
     * again.
     */
    public boolean hasError() {
        return playerError != null;
    }

    public boolean hasEvent() {
        return playerEvent != null;
    }

    public boolean isDrmProtected() {
        return isDrmProtected;
    }

    public void setDrmProtected(boolean drmProtected) {
        isDrmProtected = drmProtected;
    }

    @Override
    public String toString() {
        return "State{"
                + "playerState=" + playerState
                + ", surfaceState=" + surfaceState
                + ", playerError=" + playerError
                + ", playerEvent=" + playerEvent
                + '}';
    }
}
