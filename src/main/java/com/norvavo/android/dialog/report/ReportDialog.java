package com.norvavo.android.dialog.report;

import android.annotation.SuppressLint;
import android.content.Context;

import com.norvavo.android.R;
import com.norvavo.android.dialog.ApplauseDialog;

/**
 * Dialog that shake opens: the report choices, and the settings behind them.
 */
@SuppressLint("ViewConstructor")
public class ReportDialog extends ApplauseDialog {

    public ReportDialog(Context context) {
        super(context, R.layout.applause_dialog_report);
        ReportView reportView = (ReportView) findViewById(R.id.applause_report_view);
        SettingsView settingsView = (SettingsView) findViewById(R.id.applause_settings_view);
        // The two views are wired to each other and to this dialog. Both ids must be in the
        // layout, or findViewById returns null.
        reportView.setDialog(this, settingsView);
        settingsView.setDialog(this, reportView);
    }
}
