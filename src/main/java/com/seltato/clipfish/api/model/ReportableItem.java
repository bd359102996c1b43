/*
 * Exposes the two tracking codes an item reports: the agof code and the ivw tag.
 */
package com.seltato.clipfish.api.model;

public interface ReportableItem {

    String getAgofCode();
    String getIvwTag();
}
