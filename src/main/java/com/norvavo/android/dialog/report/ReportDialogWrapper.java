package com.norvavo.android.dialog.report;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.report.ReportInterface;

import ext.javax.inject.Inject;

/**
 * Entry point of shake and the report notification. A report that is still being written (its
 * issue id is set) gets the next screenshot; otherwise the tester chooses in the report dialog.
 */
public class ReportDialogWrapper {

    @Inject BugModel bug;
    @Inject FeedbackModel feedback;
    @Inject ReportInterface reportInterface;

    public ReportDialogWrapper() {
        DaggerInjector.get().inject(this);
    }

    public void show() {
        // The bug is checked before feedback, so when both are being written only the bug report
        // continues.
        if (!bug.isEmpty()) {
            reportInterface.reportBug();
        } else if (!feedback.isEmpty()) {
            reportInterface.reportFeedback();
        } else {
            // The dialog comes from the injector each time it is shown.
            DaggerInjector.get().getReportDialog().show();
        }
    }
}
