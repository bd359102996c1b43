package de.cyletra.vp2gen.plugin;

import android.support.annotation.Nullable;
import android.util.Log;

import de.cyletra.vp2gen.core.CutlistController;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for all plugins.
 * Every plugin needs to at least implement the
 * execute - Method.
 */
@SuppressWarnings("WeakerAccess")
public abstract class AbstractPlugin {

    private static final String TAG = "AbstractPlugin";

    private final List<PluginError> errors = new ArrayList<>();

    private PluginExecutionCallback executionCallback;
    private boolean callbackCalled;
    protected boolean wasTerminated;

    /**
     * Get all errors that were recorded in this plugin
     * by calling recordError() and clear them.
     * @return a list of all recorded Errors
     */
    public List<PluginError> consumeErrors() {
        // Copy before clearing so the returned list stays intact after the internal list is
        // emptied; a second call with no new errors returns an empty list.
        List<PluginError> errorList = new ArrayList<>(errors);
        errors.clear();
        return errorList;
    }

    /**
     * Record an error.
     *
     * @param error the PluginError to report upstream
     */
    public void recordError(PluginError error) {
        errors.add(error);
        Log.e(TAG, "PluginError recorded: " + error.toString());
    }

    /**
     * Set this plugin to finished.
     * The registered Callback will be notified once that this plugin
     * is done running.
     */
    public void finished() {
        Log.d(TAG, "Set " + this.toString() + " to finished");
        // Guards against notifying twice: only the first call after a callback is set reaches it,
        // later calls just log. With no callback set, nothing is notified and the flag stays
        // false.
        if (executionCallback != null && !callbackCalled) {
            callbackCalled = true;
            executionCallback.finished();
        }
    }

    /**
     * Set a Callback
     * @param executionCallback the callback
     */
    public void setPluginExecutionCallback(PluginExecutionCallback executionCallback) {
        this.executionCallback = executionCallback;
    }

    /**
     * Runs the plugin.
     * @param videoPlayer - optional, the video player
     * @param controller the CutlistController
     * @param state the current videoplayers state
     */
    public abstract void execute(@Nullable VideoPlayer videoPlayer, CutlistController controller, State state);

    /**
     * Terminate the plugin.
     */
    public void terminate() {
        // Only sets the flag; subclasses must check wasTerminated themselves, since nothing here
        // stops a running execute.
        this.wasTerminated = true;
    }

    public interface PluginExecutionCallback {
        /**
         * This is called when the plugin successfully finished.
         */
        void finished();

        /**
         * This is called when the plugin crashed, or aborted.
         */
        void aborted();
    }
}
