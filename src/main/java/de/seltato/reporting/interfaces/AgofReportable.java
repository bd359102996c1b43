package de.seltato.reporting.interfaces;

/**
 * AGOF hit data: getAgofCategory is the category, getTrackedScreenName the comment (the method that also gives
 * analytics its screen name). A null category or comment means nothing is sent.
 */
public interface AgofReportable extends Reportable {

    String getAgofCategory();

    String getTrackedScreenName();
}
