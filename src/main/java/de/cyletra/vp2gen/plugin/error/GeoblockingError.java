/*
 * A plugin error carrying a free-text message, which appears only in its toString output.
 */
package de.cyletra.vp2gen.plugin.error;

import de.cyletra.vp2gen.plugin.PluginError;

public class GeoblockingError extends PluginError {

    private final String message;

    public GeoblockingError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "GeoblockingError{" +
                "message='" + message + '\'' +
                '}';
    }
}
