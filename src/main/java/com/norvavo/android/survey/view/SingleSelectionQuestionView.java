/*
 * Shows a single-choice question as a radio group of options and reports each new choice to the
 * SurveyPresenter. After inflation it injects the presenter and looks up its title and radio
 * group, so setQuestion only works after inflation has finished. setQuestion builds the options,
 * restores the stored answer from SurveyResult and then installs the change listener.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.norvavo.android.R;
import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Option;
import com.norvavo.android.survey.model.Question;

import ext.javax.inject.Inject;

public class SingleSelectionQuestionView extends QuestionView {

    @Inject SurveyPresenter surveyPresenter;

    TitleView titleView;

    RadioGroup radioGroup;

    public SingleSelectionQuestionView(Context context) {
        super(context);
    }

    public SingleSelectionQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSelectionQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In a layout editor preview (isInEditMode) injection is skipped, so surveyPresenter stays
        // null there.
        if (!isInEditMode()) {
            SurveyInjector.get().inject(this);
        }
        titleView = (TitleView) findViewById(R.id.applause_survey_single_choice_title);
        radioGroup = (RadioGroup) findViewById(R.id.applause_survey_single_choice_container);
    }

    @Override
    public void setQuestion(final Question question, SurveyResult result) {
        titleView.setTitle(question.getLabel(), question.isMandatory());

        tipTextView.setText(R.string.applause_survey_single_selection_requirement);

        for (Option option : question.getDefinition().getMixedOptions()) {
            SingleSelectionRadioButtonView radioButton = getOptionView();

            // The option id becomes the view id, so the checkedId the RadioGroup reports is the
            // option id; for example, option 42 reaches the presenter as "42".
            radioButton.setId(option.getOptionId());
            radioButton.setText(option.getLabel());

            if (result.contains(question, option.getOptionId())) {
                radioButton.setChecked(true);
            }

            radioGroup.addView(radioButton);
        }

        // The listener is set only after the options are added, so restoring a stored answer in
        // the loop above does not report it to the presenter again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String resultAnswer = String.valueOf(checkedId);
                surveyPresenter.onUpdate(question, resultAnswer);
            }
        });
    }

    private SingleSelectionRadioButtonView getOptionView() {
        // radioGroup is passed only to supply layout params; the view is not attached here, and
        // the loop adds it.
        return (SingleSelectionRadioButtonView) layoutInflater.inflate(R.layout.applause_view_question_single_selection_radiobutton, radioGroup, false);
    }

}
