package com.norvavo.android.dialog.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.util.PreferencesStore;

import ext.javax.inject.Inject;

/**
 * Settings behind the report choices: upload over mobile data, change the tester, show the
 * tutorial again, and the application's version.
 */
public class SettingsView extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    @Inject TutorialDialog tutorialDialog;
    @Inject Configuration configuration;
    @Inject PreferencesStore preferencesStore;
    @Inject AuthStorage authStorage;
    @Inject AppInfo appInfo;
    @Inject ApiResponseCache apiResponseCache;

    ApplauseDialog dialog;
    View reportView;

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Edit-mode previews have no injector, so the injected fields stay null there and
        // onFinishInflate returns early.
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
        TextView user = (TextView) findViewById(R.id.applause_settings_user);
        // The stored username is formatted into the string resource's placeholder.
        user.setText(getContext().getString(R.string.applause_settings_user, authStorage.getUsername()));
        CheckBox cellular = (CheckBox) findViewById(R.id.applause_settings_cellular_upload);
        // The stored value is set before the listener is attached, so loading it does not write it
        // straight back.
        cellular.setChecked(preferencesStore.uploadViaCellular());
        cellular.setOnCheckedChangeListener(this);
        findViewById(R.id.applause_settings_change_user).setOnClickListener(this);
        View tutorial = findViewById(R.id.applause_settings_tutorial);
        tutorial.setOnClickListener(this);
        // Only a tutorial page named by the identify response can be shown again.
        tutorial.setVisibility(apiResponseCache.getIdentifyResponse().getMessage().isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.applause_settings_version)).setText(appInfo.getFullName());
        findViewById(R.id.applause_settings_back).setOnClickListener(this);
    }

    /**
     * Must be called before any click, because onClick uses both fields without a null check.
     */
    void setDialog(ApplauseDialog dialog, View reportView) {
        this.dialog = dialog;
        this.reportView = reportView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle is saved at once. There is no separate confirm step.
        preferencesStore.setUploadViaCellular(isChecked);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back swaps the views inside the same dialog and leaves it open.
        if (id == R.id.applause_settings_back) {
            setVisibility(View.GONE);
            reportView.setVisibility(View.VISIBLE);
        } else if (id == R.id.applause_settings_change_user) {
            // This dialog closes before the login dialog opens, which receives the cached identify
            // response.
            dialog.dismiss();
            DaggerInjector.get().getLoginDialogWrapper().showFromSettings(apiResponseCache.getIdentifyResponse());
        } else if (id == R.id.applause_settings_tutorial) {
            // This calls show() directly, so the tutorial appears even if it was already seen. The
            // seen check lives only in showIfNeeded.
            dialog.dismiss();
            tutorialDialog.show();
        }
    }
}
