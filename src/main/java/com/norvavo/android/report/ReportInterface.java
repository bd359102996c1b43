package com.norvavo.android.report;

/**
 * Both calls capture a screenshot of the current state, so set up data first.
 */
public interface ReportInterface {
    
    /**
     * Capture a problem report (call after doing AUT-specific set up of the data you want
     * to attach to your report).
     */
    void reportBug();

    /**
     * Capture a feedback report (call after doing AUT-specific set up of the data you want
     * to attach to your report).
     */
    void reportFeedback();

}
