/*
 * Adds an explicit IOL event type that AgofWriter uses instead of its default.
 */
package de.seltato.reporting.interfaces;

import de.infonline.lib.IOLEventType;

public interface AgofEventReportable extends AgofReportable {

    IOLEventType getEventType();
}
