/*
 * Receives the saved screenshot path, attaches it as an image to the current feedback model, then
 * opens the feedback screen with the injected context.
 */
package com.norvavo.android.report;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.FeedbackActivity;

public class FeedbackScreenShotCallback implements ScreenShotCallback {

    @Override
    public void screenShotTaken(String path) {
        FeedbackModel feedback = DaggerInjector.get().getFeedback();
        ImageAttachmentModel attachment = new ImageAttachmentModel();
        // The path is stored as given, and nothing here checks that the file exists.
        attachment.setScreenshotPath(path);
        feedback.addAttachment(attachment);
        FeedbackActivity.start(DaggerInjector.get().getContext());
    }
}
