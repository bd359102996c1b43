/*
 * Asks for confirmation before a survey is submitted: it fills the AlertDialog title, body and two
 * buttons from string resources and passes button clicks to a SurveyPresenter. setPresenter must
 * be called before any click, because onClick uses the field without a check.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.dialog.AlertDialog;

public class SurveyConfirmDialog extends AlertDialog implements View.OnClickListener {

    SurveyPresenter presenter;

    public SurveyConfirmDialog(Context context) {
        super(context);
    }

    public void setPresenter(SurveyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setupTitle(TextView titleView) {
        super.setupTitle(titleView);
        titleView.setText(R.string.applause_survey_submit_alert_title);
    }

    @Override
    public void setupBody(TextView bodyView) {
        super.setupBody(bodyView);
        bodyView.setText(R.string.applause_survey_submit_alert_message);
    }

    @Override
    public void setupRightButton(Button rightBtn) {
        super.setupRightButton(rightBtn);
        rightBtn.setText(R.string.applause_survey_submit_alert_submit_button);
        rightBtn.setOnClickListener(this);
        rightBtn.setTextColor(getPositiveColor());
    }

    @Override
    public void setupLeftButton(Button leftBtn) {
        super.setupLeftButton(leftBtn);
        leftBtn.setText(R.string.applause_survey_submit_alert_cancel_button);
        leftBtn.setOnClickListener(this);
        leftBtn.setTextColor(getPositiveColor());
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the inherited rightBtn and leftBtn: right
        // confirms, left dismisses, and in both cases this dialog is handed to the presenter;
        // clicks on other views do nothing.
        if (v == rightBtn) {
            presenter.confirmSurvey(this);
        } else if (v == leftBtn) {
            presenter.dismissSubmitDialog(this);
        }
    }

}
