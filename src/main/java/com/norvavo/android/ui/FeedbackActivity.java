/*
 * The screen for writing a feedback report. It is opened through start or startWithExtras.
 * onCreate closes at once if the injector is not ready. Otherwise it injects the feedback model
 * and, for contextual launches, may take a screenshot, set a title and add tags from the extras.
 * sendReport checks the message and rating, places a clone of the model in the session, then
 * clears the live model and finishes. A screenshot taken during onCreate arrives through
 * screenShotTaken and becomes the only attachment.
 */
package com.norvavo.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.report.ScreenShotCallback;

import ext.javax.inject.Inject;

/**
 * An activity that represents one page in process of filling new feedback report.
 */
public class FeedbackActivity extends ReportActivity implements ScreenShotCallback {

    public static final String TAG = "FeedbackActivity";

    @Inject
    FeedbackModel feedback;

    View previewFragment;

    public static void start(Context context) {
        startActivity(context, ActivityWrapper.getFeedbackActivityClass(context));
    }

    public static void startWithExtras(Context context, Bundle bundle) {
        startActivity(context, ActivityWrapper.getFeedbackActivityClass(context), bundle);
    }

    @Override
    int getLayoutId() {
        return R.layout.applause_feedback;
    }

    @Override
    int getTitleId() {
        return R.string.applause_feedback_header_title;
    }

    @Override
    int getThemeId() {
        return R.style.applause_feedback_theme;
    }

    @Override
    void clearReport() {
        feedback.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before inject, since injecting without a ready graph is not possible.
        // finish plus return leaves nothing else set up.
        if (!DaggerInjector.isReady()) {
            finish();
            return;
        }
        DaggerInjector.get().inject(this);
        previewFragment = findViewById(R.id.applause_feedback_preview_fragment);
        // A missing extras bundle is treated as empty, so the checks below never see null.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // SCREENSHOT, TITLE and TAGS are read only when CONTEXTUAL_FEEDBACK is present. SCREENSHOT
        // defaults to true when absent.
        if (extras.containsKey("CONTEXTUAL_FEEDBACK")) {
            if (extras.getBoolean("SCREENSHOT", true)) {
                DaggerInjector.get().getScreenshotHelper().takeScreenshotImpl(this);
            }
            if (extras.containsKey("TITLE")) {
                this.setTitle(extras.getString("TITLE"));
            }
            if (extras.containsKey("TAGS")) {
                // The broadcast's documented form is one comma-separated String; an array is taken too.
                Object tags = extras.get("TAGS");
                // "ui,login" gives {"ui", "login"}. The parts are not trimmed, so "ui, login"
                // gives " login" with a leading space.
                feedback.addTags(tags instanceof String ? ((String) tags).split(",") : extras.getStringArray("TAGS"));
            }
        }
    }

    @Override
    void sendReport() {
        // A whitespace-only message or a rating of 0 counts as missing. The user is shown a toast
        // and nothing is sent or cleared.
        if (TextUtils.isEmpty(feedback.getFeedback().trim()) || feedback.getRating() == 0) {
            Toast.makeText(this, R.string.applause_feedback_toast_no_message, Toast.LENGTH_LONG).show();
            return;
        }

        // The attachment is included only if the preview area is visible at send time.
        feedback.setIncludeAttachment(previewFragment.getVisibility() == View.VISIBLE);
        // A clone goes to the session because clearReport then clears the live model. Storing the
        // model itself would send an emptied report.
        DaggerInjector.get().getSession().put((FeedbackModel) feedback.clone());

        LibLog.log("Feedback dispatched " + feedback.getIssueId());

        clearReport();
        finish();
    }

    @Override
    public void screenShotTaken(String screenshotPath) {
        ImageAttachmentModel attachment = new ImageAttachmentModel(screenshotPath);
        // Any earlier attachments are dropped, so the new screenshot becomes the only one.
        feedback.clearAttachments();
        feedback.addAttachment(attachment);
    }

    @Override
    public AbstractAttachmentModel getModel() {
        return DaggerInjector.get().getFeedback();
    }
}
