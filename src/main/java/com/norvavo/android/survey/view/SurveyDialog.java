/*
 * Offers a survey to the user. The header, body and button titles come from the Survey set by
 * setSurvey, which must run before the setup methods, since each reads it directly. The right
 * button opens the survey through SurveyDialogPresenter, while the left button or cancelling the
 * dialog records a decline.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.dialog.AlertDialog;
import com.norvavo.android.survey.model.Survey;

public class SurveyDialog extends AlertDialog implements View.OnClickListener {

    Survey survey;

    /**
     * The presenter is created together with the dialog, and its own constructor injects what it
     * needs.
     */
    SurveyDialogPresenter surveyDialogPresenter = new SurveyDialogPresenter();

    public SurveyDialog(Context context) {
        super(context);
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        surveyDialogPresenter.declineSurvey(survey);
    }

    @Override
    public void setupTitle(TextView titleView) {
        super.setupTitle(titleView);
        titleView.setText(survey.getPromptHeader());
    }

    @Override
    public void setupBody(TextView bodyView) {
        super.setupBody(bodyView);
        bodyView.setText(survey.getPromptBody());
    }

    @Override
    public void setupRightButton(Button rightBtn) {
        super.setupRightButton(rightBtn);
        rightBtn.setText(survey.getOkButtonTitle());
        rightBtn.setTextColor(getPositiveColor());
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void setupLeftButton(Button leftBtn) {
        super.setupLeftButton(leftBtn);
        leftBtn.setText(survey.getCancelButtonTitle());
        leftBtn.setTextColor(getPositiveColor());
        leftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matches by view id rather than by button reference; whichever button was clicked, the
        // dialog is dismissed afterwards, even for an unknown id.
        if (id == R.id.applause_generic_dialog_right_btn) {
            surveyDialogPresenter.displaySurvey(survey);
        } else if (id == R.id.applause_generic_dialog_left_btn) {
            surveyDialogPresenter.declineSurvey(survey);
        }
        dismiss();
    }

}
