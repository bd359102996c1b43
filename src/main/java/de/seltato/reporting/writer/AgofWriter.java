/*
 * Turns an AgofReportable into an IOL event type, category and comment, logs them and passes them
 * to IOLSession.a, but only when category and screen name are both non-null.
 */
package de.seltato.reporting.writer;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;
import de.seltato.reporting.interfaces.AgofEventReportable;
import de.seltato.reporting.interfaces.AgofReportable;
import de.seltato.reporting.interfaces.Reportable;
import de.seltato.utils.RTLiLog;

public class AgofWriter extends Writer {

    @Override
    public void write(Reportable reportable, boolean reset) {
        AgofReportable agofReportable = (AgofReportable) reportable;

        // Event choice: ViewAppeared by default and ViewRefreshed when reset is true, and an
        // AgofEventReportable's own type overrides both; for example, reset true with an event
        // reportable still uses its getEventType.
        IOLEventType event = IOLEventType.ViewAppeared;
        if (reset) {
            event = IOLEventType.ViewRefreshed;
        }
        if (agofReportable instanceof AgofEventReportable) {
            event = ((AgofEventReportable) reportable).getEventType();
        }

        if (agofReportable.getAgofCategory() != null && agofReportable.getTrackedScreenName() != null) {
            RTLiLog.info(AgofWriter.class.getSimpleName(), "IOL: [EVENT-TYPE= " + event.toString() + " / CATEGORY= " + agofReportable.getAgofCategory() + " / COMMENT= " + agofReportable.getTrackedScreenName() + "]");
            IOLSession.a(event, agofReportable.getAgofCategory(), agofReportable.getTrackedScreenName());
        }
    }
}
