/*
 * Receives the saved screenshot path, attaches it as an image to the current bug model, then opens
 * the problem report screen with the injected context.
 */
package com.norvavo.android.report;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.ProblemActivity;

public class ProblemScreenShotCallback implements ScreenShotCallback {

    @Override
    public void screenShotTaken(String path) {
        BugModel bug = DaggerInjector.get().getBug();
        ImageAttachmentModel attachment = new ImageAttachmentModel();
        attachment.setScreenshotPath(path);
        bug.addAttachment(attachment);
        ProblemActivity.start(DaggerInjector.get().getContext());
    }

}
