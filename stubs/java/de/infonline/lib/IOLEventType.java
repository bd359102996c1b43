// Stand-in for the AGOF measurement library's event types (not served): only the constants the
// reporting code uses.
package de.infonline.lib;

public enum IOLEventType {
    ViewAppeared, ViewRefreshed
}
