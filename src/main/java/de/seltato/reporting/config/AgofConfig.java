/*
 * Holds the AGOF identifier as a plain mutable value, which is null until set.
 */
package de.seltato.reporting.config;

public class AgofConfig {

    private String agofId;

    public String getAgofId() {
        return agofId;
    }

    public void setAgofId(String agofId) {
        this.agofId = agofId;
    }
}
