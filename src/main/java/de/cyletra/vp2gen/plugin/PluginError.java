/*
 * Empty abstract base type for plugin errors; it declares no members.
 */
package de.cyletra.vp2gen.plugin;

public abstract class PluginError {
}
