/*
 * Routes activity launches through one object instead of calling Activity, Context or the target
 * activities' static start methods directly; each method only forwards its arguments.
 */
package com.norvavo.android.ui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norvavo.android.ui.FeedbackActivity;
import com.norvavo.android.ui.ProblemActivity;

public class ActivityController {
    /**
     * The request code comes back with the result in the activity's onActivityResult.
     */
    public void startActivityForResult(Activity activity, Intent intent,
                                       int imageRequestCode) {
        activity.startActivityForResult(intent, imageRequestCode);
    }

    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public void startProblemActivity(Context context) {
        ProblemActivity.start(context);
    }

    public void startFeedbackActivity(Context context) {
        FeedbackActivity.start(context);
    }
}
