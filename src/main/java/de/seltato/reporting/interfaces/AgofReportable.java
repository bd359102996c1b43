package de.seltato.reporting.interfaces;

/**
 * AGOF hit data; a null category or comment means nothing is sent.
 */
public interface AgofReportable extends Reportable {

    String getCategory();

    String getComment();
}
