package de.cyletra.vp2gen.model.meta;

/**
 * An error of the player. Its class name is the error code; visible errors are shown to the user.
 */
public class PlayerError {

    private final String message;
    /**
     * False unless set. Only visible errors reach the user.
     */
    private boolean visible;

    public PlayerError() {
        this(null);
    }

    public PlayerError(String description) {
        this.message = description;
    }

    public String getMessage() {
        return message;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Uses the runtime class, so subclasses print their own name, the error code.
        return getClass().getSimpleName() + "{message=" + message + ", visible=" + visible + '}';
    }
}
