/*
 * Starts a bug or feedback report by taking a screenshot whose callback attaches it to the
 * matching model and opens the report screen. Both entry points first ask the bootstrap permission
 * whether logging is allowed, and if not they only log a warning and return.
 */
package com.norvavo.android.report;

import android.content.Context;
import android.util.Log;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.screenshot.ScreenshotHelper;

import ext.javax.inject.Inject;

public class ReportImpl implements ReportInterface {

    @Inject Context context;

    ScreenshotHelper screenshotHelper;
    
    public ReportImpl() {
        // Injection must run before the helper is built, because the helper needs the injected
        // context.
        DaggerInjector.get().inject(this);
        screenshotHelper = new ScreenshotHelper(context);
    }

    @Override
    public void reportBug() {

        if (!DaggerInjector.get().getBootstrapPermission().canLog()) {
            Log.w("Applause", "reportProblem used in silent mode and was ignored");
            return;
        }

        screenshotHelper.takeScreenshot(new ProblemScreenShotCallback());
    }

    @Override
    public void reportFeedback() {

        if (!DaggerInjector.get().getBootstrapPermission().canLog()) {
            Log.w("Applause", "reportProblem used in silent mode and was ignored");
            return;
        }

        screenshotHelper.takeScreenshot(new FeedbackScreenShotCallback());
    }
}
