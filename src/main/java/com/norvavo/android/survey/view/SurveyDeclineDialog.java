/*
 * Asks for confirmation before a survey is declined: it fills the AlertDialog title, body and two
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

public class SurveyDeclineDialog extends AlertDialog implements View.OnClickListener {

    SurveyPresenter presenter;

    public SurveyDeclineDialog(Context context) {
        super(context);
    }

    public void setPresenter(SurveyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setupTitle(TextView titleView) {
        super.setupTitle(titleView);
        titleView.setText(R.string.applause_survey_decline_alert_title);
    }

    @Override
    public void setupBody(TextView bodyView) {
        super.setupBody(bodyView);
        bodyView.setText(R.string.applause_survey_decline_alert_message);
    }

    @Override
    public void setupRightButton(Button rightBtn) {
        super.setupRightButton(rightBtn);
        rightBtn.setText(R.string.applause_survey_decline_alert_decline_button);
        rightBtn.setOnClickListener(this);
        rightBtn.setTextColor(getPositiveColor());
    }

    @Override
    public void setupLeftButton(Button leftBtn) {
        super.setupLeftButton(leftBtn);
        leftBtn.setText(R.string.applause_survey_decline_alert_cancel_button);
        leftBtn.setOnClickListener(this);
        leftBtn.setTextColor(getPositiveColor());
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the inherited buttons: right declines the
        // survey and left only dismisses this dialog, both through the presenter; clicks on other
        // views are ignored.
        if (v == rightBtn) {
            presenter.declineSurvey(this);
        } else if (v == leftBtn) {
            presenter.dismissDeclineDialog(this);
        }
    }

}
