package com.norvavo.android.dialog.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.report.ReportInterface;
import com.norvavo.android.ui.animation.PulseAnimation;

import ext.javax.inject.Inject;

/**
 * The report choices: a problem, feedback, or the settings. A choice closes the dialog first, so
 * the screenshot taken next shows the app and not the dialog.
 */
public class ReportView extends RelativeLayout implements View.OnClickListener {

    @Inject ReportInterface reportInterface;
    @Inject ApiResponseCache apiResponseCache;
    @Inject Configuration configuration;

    ApplauseDialog dialog;
    View settingsView;

    public ReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews in edit mode have no injector, so injection is skipped there and
        // onFinishInflate stops early as well.
        if (!isInEditMode()) {
            DaggerInjector.get().inject(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        TextView title = (TextView) findViewById(R.id.applause_report_title);
        title.setText(configuration.betaEnabled ? R.string.applause_beta_brand_name : R.string.applause_sdk_brand_name);
        View problemButton = findViewById(R.id.applause_report_problem);
        problemButton.setOnClickListener(this);
        findViewById(R.id.applause_report_feedback).setOnClickListener(this);
        findViewById(R.id.applause_report_settings).setOnClickListener(this);
        new PulseAnimation().shakeView(problemButton);
    }

    /**
     * Must be called before any click arrives, because onClick uses both fields without a null
     * check.
     */
    void setDialog(ApplauseDialog dialog, View settingsView) {
        this.dialog = dialog;
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Settings only swaps the two views inside the same dialog and returns before the dismiss
        // below, so the dialog stays open.
        if (id == R.id.applause_report_settings) {
            setVisibility(View.GONE);
            settingsView.setVisibility(View.VISIBLE);
            return;
        }
        // Closing comes first for every other button. An unknown id only closes the dialog.
        dialog.dismiss();
        if (id == R.id.applause_report_problem) {
            // A new issue id is made before the report starts.
            DaggerInjector.get().getBug().generateIssueId();
            reportInterface.reportBug();
        } else if (id == R.id.applause_report_feedback) {
            DaggerInjector.get().getFeedback().generateIssueId();
            reportInterface.reportFeedback();
        }
    }
}
