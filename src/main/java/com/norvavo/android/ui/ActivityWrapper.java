/*
 * Returns the activity classes used to open the feedback, problem and screenshot editor screens;
 * FeedbackActivity's start methods get their class from here.
 */
package com.norvavo.android.ui;

import android.content.Context;

public class ActivityWrapper {

    public static Class<FeedbackActivity> getFeedbackActivityClass(Context context) {
        return FeedbackActivity.class;
    }

    public static Class<ProblemActivity> getProblemActivityClass(Context context) {
        return ProblemActivity.class;
    }

    public static Class<ScreenshotEditorActivity> getScreenshotEditorActivityClass(Context context) {
        return ScreenshotEditorActivity.class;
    }
}
