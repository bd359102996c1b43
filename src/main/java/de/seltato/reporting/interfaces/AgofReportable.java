package de.seltato.reporting.interfaces;

/**
 * AGOF hit data: getDevApi2 is the category, getApiKey2 the comment (the method that also gives
 * analytics its screen name). A null category or comment means nothing is sent.
 */
public interface AgofReportable extends Reportable {

    String getDevApi2();

    String getApiKey2();
}
